/*
 * Keeps a downed player from casting spells of the spellbook library in two stages.
 * attemptInitiateCast returns false when blockIronSpells is set. castSpell is skipped after
 * Compat.cancelIron when blockIronSpells or stopIronCasts is set. Pseudo lets the mixin load even
 * when the target library is absent.
 */
package com.sytetix.revivecompat.mixin;

import com.sytetix.revivecompat.Compat;
import com.sytetix.revivecompat.Config;

import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "io.redspace.ironsspellbooks.api.spells.AbstractSpell", remap = false)
public abstract class IronSpellMixin {

    @Inject(method = "attemptInitiateCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void block(ItemStack stack, int slot, Level level, Player player, CastSource source, boolean consume, String castingEquipmentSlot, CallbackInfoReturnable<Boolean> cir) {
        if (Config.blockIronSpells && Compat.downed(player)) cir.setReturnValue(false);
    }

    @Inject(method = "castSpell", at = @At("HEAD"), cancellable = true, remap = false)
    private void finish(Level level, int spellLevel, ServerPlayer player, CastSource source, boolean triggerCooldown, CallbackInfo ci) {
        // With only stopIronCasts set, attemptInitiateCast is left alone, so a cast can start and
        // is then stopped here at castSpell.
        if ((Config.blockIronSpells || Config.stopIronCasts) && Compat.downed(player)) {
            Compat.cancelIron(player);
            ci.cancel();
        }
    }
}
