/*
 * Checks how a knockdown fits with Tensura's EP penalty and with totems of undying. A 100-damage
 * hit should leave the player bleeding rather than dead. EP should be halved only by the death
 * that follows a bleed-out, unless Config.epOnlyOnActualDeath is off. A totem in the off hand
 * should be spent before any knockdown, unless Config.totemsBeforeKnockdown is off. Config flags
 * are static and shared by the whole run, so every test that turns one off turns it back on in
 * finally.
 */
package com.sytetix.revivecompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.Start;
import team.creative.playerrevive.server.PlayerReviveServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeathTest {
	@BeforeAll
	static void start() throws Exception {
		// Runs once before the tests, because every assertion below relies on the listeners that
		// LoadTest shows this call registers.
		Start.load();
	}

	@Test
	void epIsTakenOnlyOnAnActualDeath() {
		final ServerPlayer player = new ServerPlayer(new Level());
		// The knockdown turns the lethal hit into bleeding, so EP is still the starting 1000.
		player.hurt(new DamageSource(), 100);
		assertTrue(PlayerReviveServer.isBleeding(player));
		assertEquals(1000, ExistenceStorage.of(player).getEP());
		// A revive ends the bleed without any death, so EP must be unchanged.
		PlayerReviveServer.revive(player);
		assertEquals(1000, ExistenceStorage.of(player).getEP());

		player.hurt(new DamageSource(), 100);
		// A timeLeft of 1 makes the next tick end the bleed, so the player dies and the penalty
		// halves EP: 1000 / 2 = 500.
		PlayerReviveServer.getBleeding(player).timeLeft = 1;
		player.tick();
		assertFalse(player.isAlive());
		assertEquals(500, ExistenceStorage.of(player).getEP());
	}

	@Test
	void withEpOnlyOnActualDeathOffTheKnockdownTakesIt() {
		// With the flag off, the penalty is expected at the knockdown itself, so EP is already 500
		// while the player still bleeds.
		Config.epOnlyOnActualDeath = false;
		try {
			final ServerPlayer player = new ServerPlayer(new Level());
			player.hurt(new DamageSource(), 100);
			assertTrue(PlayerReviveServer.isBleeding(player));
			assertEquals(500, ExistenceStorage.of(player).getEP());
		} finally {
			Config.epOnlyOnActualDeath = true;
		}
	}

	@Test
	void aTotemIsUsedBeforeKnockdown() {
		final ServerPlayer saved = killedHoldingATotem();
		assertFalse(PlayerReviveServer.isBleeding(saved));
		assertTrue(saved.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
		assertEquals(1, saved.getHealth());

		// With the option off, the knockdown wins and the totem stays in the off hand.
		Config.totemsBeforeKnockdown = false;
		try {
			final ServerPlayer downed = killedHoldingATotem();
			assertTrue(PlayerReviveServer.isBleeding(downed));
			assertFalse(downed.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
		} finally {
			Config.totemsBeforeKnockdown = true;
		}
	}

	/** Killed as another mod does, by a path that never tried the totem. */
	private static ServerPlayer killedHoldingATotem() {
		final ServerPlayer player = new ServerPlayer(new Level());
		player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
		// Health 0 and a direct call to die skip hurt, so any totem use here has to come from the
		// mod's handling during die.
		player.setHealth(0);
		player.die(new DamageSource());
		return player;
	}
}
