/*
 * Adjusts two PlayerRevive server handlers. playerDied first gives Compat.tryTotem a chance at the
 * death event. When reviveThroughGrass is set, playerInteract refuses a revive interaction if the
 * reviver is downed, lacks a clear line of sight, or is already reviving the target.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;
import com.sytetix.revivecompat.Reflect;
import com.sytetix.revivecompat.Sight;

import java.util.Collection;

import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "team.creative.playerrevive.server.ReviveEventServer", remap = false)
public abstract class ReviveServerMixin {

    @Inject(method = "playerDied", at = @At("HEAD"), cancellable = true, remap = false)
    private void totem(LivingDeathEvent event, CallbackInfo ci) {
        Compat.tryTotem(event);
        // The event's canceled flag, read through Reflect after tryTotem, decides whether the
        // original handler runs at all.
        if (Reflect.bool(event, "isCanceled")) ci.cancel();
    }

    @Inject(method = "playerInteract", at = @At("HEAD"), cancellable = true, remap = false)
    private void lineOfSight(PlayerInteractEvent.EntityInteract event, CallbackInfo ci) {
        if (!Config.reviveThroughGrass) return;
        Object reviver = Reflect.call(event, "getEntity");
        Object target = Reflect.call(event, "getTarget");
        if (Compat.downed(target) && (Compat.downed(reviver) || !Sight.clear(reviver, target))) {
            Reflect.call(event, "setCanceled", true);
            ci.cancel();
        } else if (Compat.downed(target)) {
            Object bleeding = Reflect.call(Reflect.type(Compat.REVIVE), "getBleeding", target);
            Collection<?> revivers = (Collection<?>) Reflect.call(bleeding, "revivingPlayers");
            if (revivers.contains(reviver)) {
                Reflect.call(event, "setCanceled", true);
                ci.cancel();
            }
        }
    }
}
