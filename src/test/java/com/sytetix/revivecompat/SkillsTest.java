/*
 * Checks that a downed player can't use Tensura skills or a Tensura spell staff. It also checks
 * that a knockdown ends whatever was under way: held skills and their attribute modifiers, item
 * use, beams and breaths the player owns, and the staff's tracked cast. Each staff carries the
 * single id tensura:fireball, which start registers. Skills from other mods, such as other:skill,
 * stay usable.
 */
package com.sytetix.revivecompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.entity.magic.beam.BeamProjectile;
import io.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import io.github.manasmods.tensura.item.weapon.spell.SimpleSpellCastItem;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.Start;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkillsTest {
	private static final Level LEVEL = new Level();
	/**
	 * One staff item serves every player, and each player holds a separate stack of it.
	 */
	private static final SimpleSpellCastItem STAFF = new SimpleSpellCastItem();
	private static final TensuraSkill BLADE = new TensuraSkill("tensura:water_blade");

	@BeforeAll
	static void start() throws Exception {
		Start.load();
		// The staff looks up its selected skill by id in the registry, and the constructor
		// registers fireball, so this has to run before any staff use.
		new TensuraSkill("tensura:fireball");
	}

	@Test
	void aDownedPlayerCantUseTensuraSkills() {
		final ServerPlayer standing = withStaff(), downed = withStaff();
		downed.hurt(new DamageSource(), 100);
		final ManasSkillInstance tensura = BLADE.createDefaultInstance();
		assertFalse(tensura.canActivateSkill(downed, 0));
		// Pressing the skill while downed must do nothing, so the instance's effects counter stays
		// 0.
		tensura.onPressed(downed, 0, 0);
		assertEquals(0, tensura.effects);
		assertFalse(SkillAPI.getSkillsFrom(downed).startHoldSkill(tensura, 0, 0));
		assertFalse(STAFF.use(LEVEL, downed, InteractionHand.MAIN_HAND).succeeded());

		assertTrue(new ManasSkill("other:skill").createDefaultInstance().canActivateSkill(downed, 0));
		assertTrue(tensura.canActivateSkill(standing, 0));
		assertTrue(STAFF.use(LEVEL, standing, InteractionHand.MAIN_HAND).succeeded());
		// With blockTensuraSkills off, the same instance may activate while the player is downed.
		Config.blockTensuraSkills = false;
		try {
			assertTrue(tensura.canActivateSkill(downed, 0));
		} finally {
			Config.blockTensuraSkills = true;
		}
	}

	@Test
	void aKnockdownStopsTensuraCasts() {
		final ServerPlayer player = withStaff();
		final SkillStorage skills = SkillAPI.getSkillsFrom(player);
		final ManasSkillInstance held = BLADE.createDefaultInstance();
		// The player learns and holds water_blade, which adds its modifier. The staff then starts
		// a fireball cast, which adds fireball's modifier and is tracked in ACTIVE_CASTS.
		skills.learnSkill(held);
		skills.startHoldSkill(held, 1, 0);
		STAFF.use(LEVEL, player, InteractionHand.MAIN_HAND);
		final ManasSkillInstance cast = SimpleSpellCastItem.ACTIVE_CASTS.get(player.getUUID());
		final BeamProjectile beam = new BeamProjectile(LEVEL, player);
		final BreathEntity breath = new BreathEntity(LEVEL, player);

		// The knockdown should empty the held skills, remove water_blade's modifier and stop the
		// staff use.
		player.hurt(new DamageSource(), 100);
		assertTrue(skills.heldSkills.isEmpty());
		assertFalse(player.attributeModifiers.contains("tensura:water_blade"));
		assertFalse(player.isUsingItem());
		// Beam and breath are expected to end on their next tick, because their owner is downed.
		beam.tick();
		breath.tick();
		assertFalse(beam.isAlive());
		assertFalse(breath.isAlive());
		// Releasing must have no effect, so effects stays 0. It must still drop the tracked cast
		// and remove fireball's modifier, leaving no modifiers.
		STAFF.onCastRelease(player.getItemInHand(InteractionHand.MAIN_HAND), LEVEL, player);
		assertEquals(0, cast.effects);
		assertFalse(SimpleSpellCastItem.ACTIVE_CASTS.containsKey(player.getUUID()));
		assertTrue(player.attributeModifiers.isEmpty());

		// A cast the server no longer tracks is rebuilt from the staff.
		final ServerPlayer other = withStaff();
		STAFF.use(LEVEL, other, InteractionHand.MAIN_HAND);
		// Clearing the map leaves fireball's modifier on other without any tracked cast. The
		// release below must still remove it.
		SimpleSpellCastItem.ACTIVE_CASTS.clear();
		other.hurt(new DamageSource(), 100);
		STAFF.onCastRelease(other.getItemInHand(InteractionHand.MAIN_HAND), LEVEL, other);
		assertTrue(other.attributeModifiers.isEmpty());
	}

	private static ServerPlayer withStaff() {
		final ServerPlayer player = new ServerPlayer(LEVEL);
		final ItemStack staff = new ItemStack(STAFF);
		// SKILL_LIST holds one id and no SKILL is set, so use picks the first entry, fireball.
		staff.set(TensuraDataComponents.SKILL_LIST.get(), List.of("tensura:fireball"));
		player.setItemInHand(InteractionHand.MAIN_HAND, staff);
		return player;
	}
}
