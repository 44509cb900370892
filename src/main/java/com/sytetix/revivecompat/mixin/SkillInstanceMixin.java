/*
 * Gates each skill entry point on a skill instance through Compat. canInteractSkill,
 * canActivateSkill, onPressed and onScroll are refused when blocksSkill rejects the skill for the
 * entity. onHeld returns false when blocksHeld does, and onRelease is refused when either rejects
 * it. A refusal either returns false or skips the original method from its head.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Reflect;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.manasmods.manascore.skill.api.ManasSkillInstance", remap = false)
public abstract class SkillInstanceMixin {

    @Inject(method = "canInteractSkill", at = @At("HEAD"), cancellable = true, remap = false)
    private void interact(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (Compat.blocksSkill(this, entity)) cir.setReturnValue(false);
    }

    @Inject(method = "canActivateSkill", at = @At("HEAD"), cancellable = true, remap = false)
    private void activate(LivingEntity entity, int pressDuration, CallbackInfoReturnable<Boolean> cir) {
        if (Compat.blocksSkill(this, entity)) cir.setReturnValue(false);
    }

    @Inject(method = "onPressed", at = @At("HEAD"), cancellable = true, remap = false)
    private void pressed(LivingEntity entity, int slotId, int ticksHeld, CallbackInfo ci) {
        if (Compat.blocksSkill(this, entity)) ci.cancel();
    }

    @Inject(method = "onHeld", at = @At("HEAD"), cancellable = true, remap = false)
    private void held(LivingEntity entity, int slotId, int ticksHeld, CallbackInfoReturnable<Boolean> cir) {
        // Only blocksHeld is consulted here, so the held step follows that rule alone, unlike
        // press, activation, interaction and scroll.
        if (Compat.blocksHeld(this, entity)) cir.setReturnValue(false);
    }

    @Inject(method = "onRelease", at = @At("HEAD"), cancellable = true, remap = false)
    private void release(LivingEntity entity, int slotId, int ticksHeld, int holdDuration, CallbackInfo ci) {
        // Cancelling skips the original onRelease, so on every refused release
        // removeAttributeModifiers is first called through Reflect with the same entity and hold
        // duration.
        if (Compat.blocksSkill(this, entity) || Compat.blocksHeld(this, entity)) {
            Reflect.call(this, "removeAttributeModifiers", entity, holdDuration);
            ci.cancel();
        }
    }

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true, remap = false)
    private void scroll(LivingEntity entity, double scrollDelta, int slotId, CallbackInfo ci) {
        if (Compat.blocksSkill(this, entity)) ci.cancel();
    }
}
