/*
 * Lets Compat.deferPenalty decide, at the head of applyDeathPenalty, whether the death penalty for
 * a living entity is skipped. When it returns true, the original penalty code does not run at all.
 * Otherwise the penalty proceeds unchanged.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;

import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.manasmods.tensura.storage.ep.ExistenceStorage", remap = false)
public abstract class PenaltyMixin {

    @Inject(method = "applyDeathPenalty", at = @At("HEAD"), cancellable = true, remap = false)
    private static void defer(LivingEntity entity, IExistence existence, DamageSource source, CallbackInfo ci) {
        if (Compat.deferPenalty(entity, existence, source)) ci.cancel();
    }
}
