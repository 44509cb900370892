package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.server.level.ServerPlayer", remap = false)
public abstract class DeathMixin {

    /**
     * At RETURN, once the death event has been through all its listeners, canceled or not, so
     * Compat.finishDeath sees the final result.
     */
    @Inject(method = "die", at = @At("RETURN"), remap = false)
    private void finish(DamageSource source, CallbackInfo ci) {
        Compat.finishDeath(this);
    }
}
