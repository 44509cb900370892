/*
 * Guards held skills in the skill storage at two points. startHoldSkill returns false before a
 * hold begins when Compat.blocksSkill rejects the skill for the storage owner. Each held-skill
 * tick first passes the entity and storage to Compat.cancelHeld.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Reflect;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.impl.SkillStorage;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.manasmods.manascore.skill.impl.SkillStorage", remap = false)
public abstract class HeldStorageMixin {

    /**
     * The full descriptor selects only the overload that takes a skill instance and two ints and
     * returns boolean.
     */
    @Inject(method = "startHoldSkill(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;II)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void start(ManasSkillInstance skill, int holdDuration, int cooldown, CallbackInfoReturnable<Boolean> cir) {
        if (Compat.blocksSkill(skill, Reflect.call(this, "getOwner"))) cir.setReturnValue(false);
    }

    /**
     * Not cancellable, so the original held tick always runs after Compat.cancelHeld returns.
     */
    @Inject(method = "handleSkillHeldTick", at = @At("HEAD"), remap = false)
    private static void interrupt(LivingEntity entity, SkillStorage storage, CallbackInfo ci) {
        Compat.cancelHeld(entity, storage);
    }
}
