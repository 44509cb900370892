/*
 * Checks reviving through grass. On the server, an interaction with a downed player goes through
 * across grass, but is refused across stone or from a reviver who is downed. Each bleeding tick
 * also drops helpers who are downed or walled off. On the client, using an item while aimed at
 * grass should reach a downed player behind it. Players stand on the line z = 0.5 at the given x,
 * so a block at x = 2 lies between a target at 0.5 and a reviver at 3.5.
 */
package com.sytetix.revivecompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.Start;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import team.creative.playerrevive.PlayerRevive;
import team.creative.playerrevive.server.PlayerReviveServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReviveTest {
	@BeforeAll
	static void start() throws Exception {
		Start.load();
	}

	@Test
	void theServerRevivesThroughGrassOnly() {
		final Level level = new Level();
		final ServerPlayer target = downedAt(level, 0.5), reviver = playerAt(level, 3.5);
		level.setBlock(2, 1, 0, Block.GRASS);
		// The first interaction goes through and adds the reviver. The repeat is reported as
		// refused, yet the reviver stays the only helper.
		assertFalse(interact(reviver, target));
		assertTrue(interact(reviver, target));
		assertEquals(List.of(reviver), helpers(target));

		final ServerPlayer walled = playerAt(level, 3.5), downed = playerAt(level, 3.5);
		level.setBlock(2, 1, 0, Block.STONE);
		// Stone between the players gets the interaction refused.
		assertTrue(interact(walled, target));
		downed.hurt(new DamageSource(), 100);
		level.setBlock(2, 1, 0, Block.GRASS);
		// A reviver who is downed is refused even across grass, so the helper list is unchanged.
		assertTrue(interact(downed, target));
		assertEquals(List.of(reviver), helpers(target));
	}

	@Test
	void aBleedingTickDropsHelpersWhoAreDownedOrWalledOff() {
		final Level level = new Level();
		final ServerPlayer target = downedAt(level, 0.5), seeing = playerAt(level, -2.5), walled = playerAt(level, 3.5), downed = playerAt(level, 3.5);
		// Helpers are added straight to the list, skipping the interaction checks, so the tick
		// alone has to filter them.
		helpers(target).addAll(List.of(seeing, walled, downed));
		level.setBlock(2, 1, 0, Block.STONE);
		// Moving downed to z = 3.5 takes the stone out of its line to the target, so only being
		// downed can remove it.
		downed.setPos(0.5, 0, 3.5);
		downed.hurt(new DamageSource(), 100);
		target.tick();
		assertEquals(List.of(seeing), helpers(target));
	}

	@Test
	void theClientTargetsADownedPlayerBehindGrass() {
		final Level level = new Level();
		final ServerPlayer target = downedAt(level, 0.5), reviver = playerAt(level, 3.5);
		level.setBlock(2, 1, 0, Block.GRASS);
		reviver.lookAt(target.getBoundingBox().getCenter());
		final Minecraft minecraft = new Minecraft();
		minecraft.player = reviver;
		final HitResult grass = new HitResult(HitResult.Type.BLOCK);
		minecraft.hitResult = grass;

		// A maximum distance of 2 is less than the 3 between reviver and target, so this use must
		// not reach the target.
		PlayerRevive.CONFIG.revive.maxDistance = 2;
		minecraft.startUseItem();
		PlayerRevive.CONFIG.revive.maxDistance = 3;
		// Within range but with reviving through grass off, the use must still not reach the
		// target.
		Config.reviveThroughGrass = false;
		minecraft.startUseItem();
		Config.reviveThroughGrass = true;
		assertTrue(helpers(target).isEmpty());

		minecraft.startUseItem();
		assertEquals(List.of(reviver), helpers(target));
		// After the revive, the original block hit result is left in place.
		assertSame(grass, minecraft.hitResult);
	}

	private static ServerPlayer playerAt(final Level level, final double x) {
		final ServerPlayer player = new ServerPlayer(level);
		player.setPos(x, 0, 0.5);
		return player;
	}

	private static ServerPlayer downedAt(final Level level, final double x) {
		final ServerPlayer player = playerAt(level, x);
		player.hurt(new DamageSource(), 100);
		return player;
	}

	/**
	 * Returns the list that PlayerRevive keeps for the bleeding target, so adding to it changes
	 * that state.
	 */
	private static List<Player> helpers(final Player target) {
		return PlayerReviveServer.getBleeding(target).revivingPlayers();
	}

	/** Whether the server refused the interaction. */
	private static boolean interact(final Player reviver, final Player target) {
		// A canceled event means the server refused the interaction.
		return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(reviver, target)).isCanceled();
	}
}
