/*
 * Stops a beam projectile at the start of each tick when the stopTensuraCasts flag is set and
 * Compat.downed accepts the owner that the beam's getOwner method returns through Reflect.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;
import com.sytetix.revivecompat.Reflect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.manasmods.tensura.entity.magic.beam.BeamProjectile", remap = false)
public abstract class BeamMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void stop(CallbackInfo ci) {
        if (Config.stopTensuraCasts && Compat.downed(Reflect.call(this, "getOwner"))) {
            // The beam is discarded before cancelling, so the same call that removes it also skips
            // the rest of its tick.
            Reflect.call(this, "discard");
            ci.cancel();
        }
    }
}
