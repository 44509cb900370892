/*
 * Runs Compat.tick on a player right after PlayerReviveServer.startBleeding returns, so it runs
 * only once the original method body has finished; nothing in that method is cancelled or altered.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "team.creative.playerrevive.server.PlayerReviveServer", remap = false)
public abstract class KnockdownMixin {

    @Inject(method = "startBleeding", at = @At("RETURN"), remap = false)
    private static void interrupt(Player player, DamageSource source, CallbackInfo ci) {
        Compat.tick(player);
    }
}
