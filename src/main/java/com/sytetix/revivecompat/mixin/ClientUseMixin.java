/*
 * Swaps the client's hitResult only for the length of startUseItem. The HEAD hook asks
 * Sight.pickDowned for a replacement hit, and the RETURN hook puts the saved one back, so the
 * change does not outlive the call.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Reflect;
import com.sytetix.revivecompat.Sight;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.Minecraft", remap = false)
public abstract class ClientUseMixin {

    /**
     * hitResult saved by the HEAD hook; null means nothing was replaced.
     */
    private Object sytetix$previousHit;

    @Inject(method = "startUseItem", at = @At("HEAD"), remap = false)
    private void grass(CallbackInfo ci) {
        // Cleared first so that a value left over from an earlier call is never restored by the
        // RETURN hook.
        sytetix$previousHit = null;
        Object forced = Sight.pickDowned(this);
        if (forced != null) {
            sytetix$previousHit = Reflect.field(this, "hitResult");
            Reflect.set(this, "hitResult", forced);
        }
    }

    @Inject(method = "startUseItem", at = @At("RETURN"), remap = false)
    private void restore(CallbackInfo ci) {
        if (sytetix$previousHit != null) {
            Reflect.set(this, "hitResult", sytetix$previousHit);
            sytetix$previousHit = null;
        }
    }
}
