/*
 * Makes the dodge packet's canDodge check return false for any player that Compat.downed accepts,
 * but only while disableFlightAndDashes is set. Otherwise the original check runs unchanged,
 * because the method returns at its head only when a value is set.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.manasmods.tensura.network.c2s.RequestDodgePacket", remap = false)
public abstract class DodgeMixin {

    @Inject(method = "canDodge", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dodge(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (Config.disableFlightAndDashes && Compat.downed(player)) cir.setReturnValue(false);
    }
}
