// Stand-in for Iron's Spells' AbstractSpell: starting a cast, and finishing it with its effect.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AbstractSpell {
	public int effects;

	/**
	 * Always succeeds here. In Iron's Spells an attempt can fail, for example for lack of mana.
	 */
	public boolean attemptInitiateCast(final ItemStack stack, final int spellLevel, final Level level, final Player player, final CastSource source, final boolean triggerCooldown, final String castingEquipmentSlot) {
		MagicData.getPlayerMagicData(player).setCasting(true);
		return true;
	}

	public void castSpell(final Level level, final int spellLevel, final ServerPlayer player, final CastSource source, final boolean triggerCooldown) {
		effects++;
		MagicData.getPlayerMagicData(player).setCasting(false);
	}
}
