/*
 * After the server handles a player abilities packet, reads this listener's player field through
 * Reflect. When disableFlightAndDashes is set and Compat.downed accepts that player, it runs
 * Compat.tick on the player.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;
import com.sytetix.revivecompat.Reflect;

import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.server.network.ServerGamePacketListenerImpl", remap = false)
public abstract class FlyingPacketMixin {

    /**
     * Injecting at RETURN lets the original handler apply the packet first, so Compat.tick runs
     * after those changes.
     */
    @Inject(method = "handlePlayerAbilities", at = @At("RETURN"), remap = false)
    private void flying(ServerboundPlayerAbilitiesPacket packet, CallbackInfo ci) {
        Object player = Reflect.field(this, "player");
        if (Config.disableFlightAndDashes && Compat.downed(player)) Compat.tick(player);
    }
}
