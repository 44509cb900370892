/*
 * Reports each totem check on a living entity to Compat.noteTotemAttempt, passing the damage
 * source and the boolean that checkTotemDeathProtection returns. Because the hook sits at RETURN,
 * that result is already final and is never changed here.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.entity.LivingEntity", remap = false)
public abstract class TotemAttemptMixin {

    @Inject(method = "checkTotemDeathProtection", at = @At("RETURN"), remap = false)
    private void track(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        Compat.noteTotemAttempt(this, source, cir.getReturnValue());
    }
}
