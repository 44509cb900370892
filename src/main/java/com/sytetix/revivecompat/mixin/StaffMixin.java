/*
 * Blocks a spell cast item for downed holders at two points. use returns a failing result when
 * blockTensuraSkills is set. onCastRelease is skipped after Compat.cancelStaff when
 * stopTensuraCasts or blockTensuraSkills is set.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;
import com.sytetix.revivecompat.Reflect;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.manasmods.tensura.item.weapon.spell.SimpleSpellCastItem", remap = false)
public abstract class StaffMixin {

    @Inject(method = "use", at = @At("HEAD"), cancellable = true, remap = false)
    private void use(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<Object> cir) {
        if (Config.blockTensuraSkills && Compat.downed(player)) {
            cir.setReturnValue(Reflect.call(Reflect.type("net.minecraft.world.InteractionResultHolder"), "fail",
                    Reflect.call(player, "getItemInHand", hand)));
        }
    }

    @Inject(method = "onCastRelease", at = @At("HEAD"), cancellable = true, remap = false)
    private void release(ItemStack stack, Level level, LivingEntity entity, CallbackInfo ci) {
        // With only stopTensuraCasts set, use still lets a cast begin, and only its release is
        // stopped here.
        if ((Config.stopTensuraCasts || Config.blockTensuraSkills) && Compat.downed(entity)) {
            Compat.cancelStaff(entity, stack);
            ci.cancel();
        }
    }
}
