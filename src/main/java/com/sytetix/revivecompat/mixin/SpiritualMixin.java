/*
 * Makes directSpiritualHurt return false without running its body whenever pauseSpiritualDamage is
 * set and Compat.downed accepts the target. Spiritual damage sent through this helper is therefore
 * held off for downed targets.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.manasmods.tensura.damage.TensuraDamageHelper", remap = false)
public abstract class SpiritualMixin {

    /**
     * The full descriptor selects only the overload that takes a living target, an attacker
     * entity, a damage source and two floats.
     */
    @Inject(method = "directSpiritualHurt(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/damagesource/DamageSource;FF)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void pause(LivingEntity target, Entity attacker, DamageSource source, float amount, float bypassHurtTime, CallbackInfoReturnable<Boolean> cir) {
        if (Config.pauseSpiritualDamage && Compat.downed(target)) cir.setReturnValue(false);
    }
}
