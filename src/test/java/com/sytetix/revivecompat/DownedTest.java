/*
 * Checks what a downed player can no longer do: fly, glide, hover without gravity, dodge, take
 * spiritual damage, use flight skills or cast Iron's Spells. Each player is downed by a 100-damage
 * hit. A test that switches a static Config flag off restores it in finally, so later tests still
 * see the defaults. startCast begins an Iron's Spells cast on the shared SPELL stub, and that
 * stub's effects counter shows whether a finished cast took effect.
 */
package com.sytetix.revivecompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.damage.TensuraDamageHelper;
import io.github.manasmods.tensura.network.c2s.RequestDodgePacket;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.Start;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DownedTest {
	/**
	 * All tests share one level and one spell. SPELL.effects is a running count, so the zero check
	 * below holds only while no other test here finishes a cast.
	 */
	private static final Level LEVEL = new Level();
	private static final AbstractSpell SPELL = new AbstractSpell();

	@BeforeAll
	static void start() throws Exception {
		Start.load();
	}

	@Test
	void aDownedPlayerCantFlyOrDash() {
		final ServerPlayer player = new ServerPlayer(LEVEL);
		// Puts the player in every airborne state that the knockdown should clear: flight, elytra
		// gliding, no gravity and upward motion.
		player.getAbilities().mayfly = player.getAbilities().flying = true;
		player.onUpdateAbilities();
		player.startFallFlying();
		player.setNoGravity(true);
		player.setDeltaMovement(0.1, 0.3, 0);
		// Dodging is allowed before the hit, so the false result later comes from the knockdown.
		assertTrue(RequestDodgePacket.canDodge(player));
		player.hurt(new DamageSource(), 100);
		assertFalse(player.getAbilities().flying);
		assertFalse(player.clientFlying);
		assertFalse(player.isFallFlying());
		assertFalse(player.isNoGravity());
		// Vertical speed is expected to drop to -0.08, vanilla's gravity for one tick, while the
		// sideways 0.1 is kept.
		assertEquals(-0.08, player.getDeltaMovement().y());
		assertEquals(0.1, player.getDeltaMovement().x());
		assertFalse(RequestDodgePacket.canDodge(player));

		// A tick leaves a faster fall of -0.5 alone, and an upward 0.2 on the ground also
		// survives. Only rising in the air gets cancelled.
		player.setDeltaMovement(0, -0.5, 0);
		player.tick();
		assertEquals(-0.5, player.getDeltaMovement().y());
		player.setOnGround(true);
		player.setDeltaMovement(0, 0.2, 0);
		player.tick();
		assertEquals(0.2, player.getDeltaMovement().y());

		// A client request to start flying is refused while the player is downed.
		player.connection.handlePlayerAbilities(new ServerboundPlayerAbilitiesPacket(true));
		assertFalse(player.getAbilities().flying);
	}

	@Test
	void flightSkillsStayBlockedWithTheSkillOptionsOff() {
		// Both Tensura options are off here, yet flight must stay blocked while other skills such
		// as water_blade become usable again.
		Config.blockTensuraSkills = Config.stopTensuraCasts = false;
		try {
			final ServerPlayer player = new ServerPlayer(LEVEL);
			player.hurt(new DamageSource(), 100);
			assertFalse(new TensuraSkill("tensura:flight").createDefaultInstance().canActivateSkill(player, 0));
			assertTrue(new TensuraSkill("tensura:water_blade").createDefaultInstance().canActivateSkill(player, 0));
		} finally {
			Config.blockTensuraSkills = Config.stopTensuraCasts = true;
		}
	}

	@Test
	void spiritualDamageIsPausedWhileDowned() {
		final ServerPlayer standing = new ServerPlayer(LEVEL), downed = new ServerPlayer(LEVEL);
		downed.hurt(new DamageSource(), 100);
		// Each call hurts its first argument, so the downed player should take nothing and stay at
		// the 1 health the knockdown left. The standing player still takes the 5 dealt by the
		// downed one.
		TensuraDamageHelper.directSpiritualHurt(downed, standing, new DamageSource(), 5, 0);
		TensuraDamageHelper.directSpiritualHurt(standing, downed, new DamageSource(), 5, 0);
		assertEquals(1, downed.getHealth());
		assertEquals(15, standing.getHealth());
	}

	@Test
	void aDownedPlayerCantCastIronSpells() {
		final ServerPlayer player = new ServerPlayer(LEVEL);
		// Only stopIronCasts is off, so a cast begun before the knockdown survives it. Finishing
		// that cast and starting a new one should still be blocked.
		Config.stopIronCasts = false;
		try {
			startCast(player);
			player.hurt(new DamageSource(), 100);
			assertTrue(MagicData.getPlayerMagicData(player).isCasting());
			// Finishing must have no effect, so effects stays 0, and the casting state must still
			// be cleared.
			SPELL.castSpell(LEVEL, 1, player, CastSource.SPELLBOOK, true);
			assertEquals(0, SPELL.effects);
			assertFalse(MagicData.getPlayerMagicData(player).isCasting());
			assertFalse(startCast(player));
		} finally {
			Config.stopIronCasts = true;
		}
	}

	@Test
	void aDownedPlayersIronCastIsCancelled() {
		final ServerPlayer player = new ServerPlayer(LEVEL);
		// With blockIronSpells off, stopIronCasts alone should cancel the running cast at the
		// knockdown, and a cast started afterwards should end on the next tick.
		Config.blockIronSpells = false;
		try {
			startCast(player);
			player.hurt(new DamageSource(), 100);
			assertFalse(MagicData.getPlayerMagicData(player).isCasting());
			startCast(player);
			player.tick();
			assertFalse(MagicData.getPlayerMagicData(player).isCasting());
		} finally {
			Config.blockIronSpells = true;
		}
	}

	private static boolean startCast(final ServerPlayer player) {
		return SPELL.attemptInitiateCast(ItemStack.EMPTY, 1, LEVEL, player, CastSource.SPELLBOOK, true, "mainhand");
	}
}
