/*
 * Hooks the start of each bleeding tick and passes both the player and this bleeding state to
 * Sight.validateHelpers; the tick itself is never cancelled or changed.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Sight;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "team.creative.playerrevive.cap.Bleeding", remap = false)
public abstract class BleedingMixin {

    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void walls(Player player, CallbackInfo ci) {
        Sight.validateHelpers(player, this);
    }
}
