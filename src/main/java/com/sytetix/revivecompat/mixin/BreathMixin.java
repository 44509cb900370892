/*
 * Ends a breath entity at the head of its tick when stopTensuraCasts is on and Compat.downed
 * accepts the owner that its getOwner method returns through Reflect.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;
import com.sytetix.revivecompat.Reflect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.manasmods.tensura.entity.magic.breath.BreathEntity", remap = false)
public abstract class BreathMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void stop(CallbackInfo ci) {
        if (Config.stopTensuraCasts && Compat.downed(Reflect.call(this, "getOwner"))) {
            // Discarding comes before ci.cancel, so the original tick body is skipped on the same
            // call that removes the entity.
            Reflect.call(this, "discard");
            ci.cancel();
        }
    }
}
