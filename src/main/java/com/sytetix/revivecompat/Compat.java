/*
 * Decides what a player whom the revive mod reports as bleeding out may still do, and defers the
 * skill mod's death penalty until a death actually goes through. Every touch of the game or
 * another mod goes through Reflect with class and member names given as strings. Three weak-keyed,
 * synchronized maps keyed by player hold the shared state. The penalty flow needs deferPenalty,
 * then noteDeath, then finishDeath. The totem flow compares a marker from noteTotemAttempt with
 * the current tick in tryTotem. Per-tick restrictions run from tick, which beforeTick reaches
 * after clearing the totem markers.
 */
package com.sytetix.revivecompat;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

/** Contains all runtime decisions for Tensura and optional addon compatibility. */
public final class Compat {

	public static final String PLAYER = "net.minecraft.world.entity.player.Player";

	public static final String SERVER_PLAYER = "net.minecraft.server.level.ServerPlayer";
	/**
	 * These names are resolved by Reflect.type on every use, which throws IllegalStateException if
	 * the class cannot be found.
	 */
	public static final String REVIVE = "team.creative.playerrevive.server.PlayerReviveServer";
	public static final String STORAGES = "io.github.manasmods.tensura.storage.TensuraStorages";
	public static final String SKILL_API = "io.github.manasmods.manascore.skill.api.SkillAPI";

	/**
	 * Holds the arguments of a deferred penalty call so finishDeath can replay them unchanged.
	 */
	private record PendingPenalty(Object storage, Object source) {}

	/**
	 * Records one totem check: its damage source, the player's tickCount at that moment, and
	 * whether the totem protected the player.
	 */
	private record TotemAttempt(Object source, int tick, boolean protectedDeath) {}

	/**
	 * Weak keys let an entry vanish once its player object is no longer referenced elsewhere; the
	 * synchronized wrapper guards each single map operation.
	 */
	private static final Map<Object, PendingPenalty> PENALTIES = Collections.synchronizedMap(new WeakHashMap<>());
	private static final Map<Object, Object> DEATH_EVENTS = Collections.synchronizedMap(new WeakHashMap<>());
	private static final Map<Object, TotemAttempt> TOTEM_ATTEMPTS = Collections.synchronizedMap(new WeakHashMap<>());
	/**
	 * True only while finishDeath replays a penalty on this thread, so a replayed call that
	 * reaches deferPenalty is not deferred a second time.
	 */
	private static final ThreadLocal<Boolean> APPLYING = ThreadLocal.withInitial(() -> false);

	/** Central downed-state check used by all compatibility paths. */
	public static boolean downed(final Object entity) {
		// A null or non-player entity returns false before the revive class is touched; isBleeding
		// is invoked statically with the entity as its argument.
		return Reflect.is(entity, PLAYER)
				&& Reflect.bool(Reflect.type(REVIVE), "isBleeding", entity);
	}

	/** The instance's skill is a Tensura skill. */
	public static boolean tensura(final Object skill) {
		return Reflect.is(Reflect.call(skill, "getSkill"), "io.github.manasmods.tensura.ability.TensuraSkill");
	}

	public static boolean flight(final Object skill) {
		// Matches on the string form of the registry name, so "tensura:air_flight" counts as
		// flight and any id outside these five does not.
		final String id = Reflect.call(Reflect.call(skill, "getSkill"), "getRegistryName").toString();
		return id.equals("tensura:gravity_flight") || id.equals("tensura:flight")
				|| id.equals("tensura:air_flight") || id.equals("tensura:gravity_manipulation")
				|| id.equals("tensura:gravity_domination");
	}

	public static boolean blocksSkill(final Object skill, final Object player) {
		// With blockTensuraSkills false and disableFlightAndDashes true, only the five flight ids
		// are blocked, and only for a downed player.
		return downed(player) && tensura(skill)
				&& (Config.blockTensuraSkills || (Config.disableFlightAndDashes && flight(skill)));
	}

	public static boolean blocksHeld(final Object skill, final Object player) {
		return downed(player) && tensura(skill)
				&& (Config.stopTensuraCasts || (Config.disableFlightAndDashes && flight(skill)));
	}

	/**
	 * Removes every held skill that blocksHeld rejects. Modifiers are removed first, using the
	 * entry's mode, then the entry is dropped and the storage is marked dirty.
	 */
	public static void cancelHeld(final Object player, final Object skills) {
		if (!downed(player)) return;
		final Collection<?> held = (Collection<?>) Reflect.field(skills, "heldSkills");
		// Iterates over a copy because entries are removed from the live collection inside the
		// loop.
		for (final Object entry : List.copyOf(held)) {
			// Entries whose skill can no longer be resolved from the storage are left in place.
			final Optional<?> skill = (Optional<?>) Reflect.call(skills, "getSkill", Reflect.call(entry, "getSkill"));
			if (skill.isEmpty() || !blocksHeld(skill.get(), player)) continue;
			Reflect.call(skill.get(), "removeAttributeModifiers", player, Reflect.call(entry, "getMode"));
			held.remove(entry);
			Reflect.call(skills, "checkAndMarkDirty", skill.get());
			Reflect.call(skills, "markDirty");
		}
	}

	/** Defers Tensura's EP penalty until the player's death is confirmed. */
	public static boolean deferPenalty(final Object player, final Object storage, final Object source) {
		// Returning true means the penalty was stored for later. False is returned when the option
		// is off, while a replay is running, or for a non-server player.
		if (!Config.epOnlyOnActualDeath || APPLYING.get() || !Reflect.is(player, SERVER_PLAYER)) return false;
		// A second deferral for the same player overwrites the first, so only the latest pending
		// penalty is ever applied.
		PENALTIES.put(player, new PendingPenalty(storage, source));
		return true;
	}

	public static void finishDeath(final Object player) {
		// Both entries are removed before any check, so each pending penalty is settled at most
		// once, whether it is applied or dropped.
		final PendingPenalty pending = PENALTIES.remove(player);
		final Object event = DEATH_EVENTS.remove(player);
		// A recorded, uncanceled event with health at or below zero applies the penalty. Health
		// 1.0 or a canceled event, for example after a totem save, drops it.
		if (pending == null || event == null || Reflect.bool(event, "isCanceled")
				|| ((Number) Reflect.call(player, "getHealth")).floatValue() > 0.0F) return;
		// remove in the finally block resets the flag to its initial false even if the replayed
		// call throws.
		APPLYING.set(true);
		try {
			Reflect.call(Reflect.type("io.github.manasmods.tensura.storage.ep.ExistenceStorage"),
					"applyDeathPenalty", player, pending.storage(), pending.source());
		} finally {
			APPLYING.remove();
		}
	}

	/** Receives the final death result, including canceled deaths. */
	public static void noteDeath(final Object event) {
		final Object player = Reflect.call(event, "getEntity");
		// Only players with a pending penalty are recorded, so the map never holds events with
		// nothing to settle.
		if (Reflect.is(player, SERVER_PLAYER) && PENALTIES.containsKey(player)) DEATH_EVENTS.put(player, event);
	}

	/** Lets a totem save the player before being knocked down, unless this death was already tried without protection. */
	public static void tryTotem(final Object event) {
		if (!Config.totemsBeforeKnockdown || Reflect.bool(event, "isCanceled")) return;
		final Object player = Reflect.call(event, "getEntity");
		// Only a server player who is not yet downed and whose health has reached zero or below
		// gets a totem check here.
		if (!Reflect.is(player, SERVER_PLAYER) || downed(player)
				|| ((Number) Reflect.call(player, "getHealth")).floatValue() > 0.0F) return;
		final Object source = Reflect.call(event, "getSource");
		// The marker is always consumed. A marker with the same source object (identity), the same
		// tickCount and no protection means the totem already failed for this death. For example,
		// (src, 120, false) at tick 120 returns early, while at tick 121 the totem is tried again.
		final TotemAttempt marker = TOTEM_ATTEMPTS.remove(player);
		if (marker != null && marker.source() == source
				&& marker.tick() == ((Number) Reflect.field(player, "tickCount")).intValue()
				&& !marker.protectedDeath()) return;
		// A true result from the vanilla totem check cancels the death event, so the player is
		// saved before being knocked down.
		if (Reflect.bool(player, "checkTotemDeathProtection", source)) Reflect.call(event, "setCanceled", true);
		// Drops any marker added while the totem check ran, so it cannot suppress a later attempt.
		TOTEM_ATTEMPTS.remove(player);
	}

	public static void noteTotemAttempt(final Object player, final Object source, final boolean protectedDeath) {
		if (Reflect.is(player, SERVER_PLAYER))
				TOTEM_ATTEMPTS.put(player, new TotemAttempt(source, ((Number) Reflect.field(player, "tickCount")).intValue(), protectedDeath));
	}

	/** Clears stale totem attempts before running the tick logic. */
	public static void beforeTick(final Object player) {
		TOTEM_ATTEMPTS.remove(player);
		tick(player);
	}

	/**
	 * Reached twice per player tick, through beforeTick on the pre-tick event and through
	 * afterTick on the post-tick event.
	 */
	public static void tick(final Object player) {
		if (!Reflect.is(player, SERVER_PLAYER) || !downed(player)) return;
		// The skill storage is only fetched when at least one held-skill option could block
		// something.
		if (Config.stopTensuraCasts || Config.disableFlightAndDashes) cancelHeld(player, Reflect.call(Reflect.type(SKILL_API), "getSkillsFrom", player));
		if (Config.disableFlightAndDashes) {
			final Object abilities = Reflect.call(player, "getAbilities");
			// Boolean.TRUE.equals treats any non-true field value as not flying; onUpdateAbilities
			// sends the changed flags to the client.
			if (Boolean.TRUE.equals(Reflect.field(abilities, "flying"))) {
				Reflect.set(abilities, "flying", false);
				Reflect.call(player, "onUpdateAbilities");
			}
			if (Reflect.bool(player, "isFallFlying")) Reflect.call(player, "stopFallFlying");
			landDowned(player);
		}
		if (Config.stopTensuraCasts && Reflect.bool(player, "isUsingItem")
				&& Reflect.is(Reflect.call(Reflect.call(player, "getUseItem"), "getItem"),
						"io.github.manasmods.tensura.item.weapon.spell.SimpleSpellCastItem")) Reflect.call(player, "stopUsingItem");
		// ironLoaded is checked first because Reflect.type throws when that mod's classes are
		// missing.
		if (Config.stopIronCasts && ironLoaded()) cancelIron(player);
	}

	public static boolean ironLoaded() {
		// Looks up the class file as a resource, so presence is tested without loading the class;
		// the lookup repeats on every call.
		return Compat.class.getClassLoader().getResource("io/redspace/ironsspellbooks/api/magic/MagicData.class") != null;
	}

	/**
	 * Forces an airborne downed player to descend. Outside water and lava, an upward or slower
	 * fall is set to -0.08 with x and z kept: y of 0.3 becomes -0.08, while -0.5 is left alone.
	 * The two flags push the new velocity to the client.
	 */
	public static void landDowned(final Object player) {
		if (!Config.disableFlightAndDashes || !downed(player)) return;
		if (Reflect.bool(player, "isNoGravity")) Reflect.call(player, "setNoGravity", false);
		if (!Reflect.bool(player, "onGround") && !Reflect.bool(player, "isInWater") && !Reflect.bool(player, "isInLava")) {
			final Object velocity = Reflect.call(player, "getDeltaMovement");
			if (((Number) Reflect.call(velocity, "y")).doubleValue() > -0.08) {
				Reflect.call(player, "setDeltaMovement", ((Number) Reflect.call(velocity, "x")).doubleValue(), -0.08,
						((Number) Reflect.call(velocity, "z")).doubleValue());
				Reflect.set(player, "hurtMarked", true);
				Reflect.set(player, "hasImpulse", true);
			}
		}
	}

	public static void cancelIron(final Object player) {
		if (Reflect.bool(Reflect.call(Reflect.type("io.redspace.ironsspellbooks.api.magic.MagicData"),
				"getPlayerMagicData", player), "isCasting")) {
			Reflect.call(Reflect.type("io.redspace.ironsspellbooks.api.util.Utils"), "serverSideCancelCast", player);
		}
	}

	/** Ends the player's active or selected spell-cast item magic and removes its attribute modifiers. */
	public static void cancelStaff(final Object player, final Object stack) {
		final Class<?> type = Reflect.type("io.github.manasmods.tensura.item.weapon.spell.SimpleSpellCastItem");
		// An active cast is taken out of ACTIVE_CASTS by the player's UUID. With none, an instance
		// is rebuilt from the stack's selected skill, which defaults to the first SKILL_LIST
		// entry, and the method returns if the list is empty or the skill is not registered. The
		// mode defaults to 0.
		Object instance = ((Map<?, ?>) Reflect.field(type, "ACTIVE_CASTS")).remove(Reflect.call(player, "getUUID"));
		final Class<?> components = Reflect.type("io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents");
		final Object mode = Reflect.call(stack, "getOrDefault",
				Reflect.call(Reflect.field(components, "MODE"), "get"), 0);
		if (instance == null) {
			final List<?> skillIds = (List<?>) Reflect.call(stack, "get", Reflect.call(Reflect.field(components, "SKILL_LIST"), "get"));
			if (skillIds == null || skillIds.isEmpty()) return;
			final Object selected = Reflect.call(stack, "getOrDefault",
					Reflect.call(Reflect.field(components, "SKILL"), "get"), skillIds.get(0));
			final Object skill = Reflect.call(
					Reflect.call(Reflect.type(SKILL_API), "getSkillRegistry"), "get", selected);
			if (skill == null) return;
			instance = Reflect.call(type, "getMagicInstance",
					Reflect.call(Reflect.type(SKILL_API), "getSkillsFrom", player),
					stack, skill, false);
		}
		if (instance == null) return;
		Reflect.call(instance, "removeAttributeModifiers", player, mode);
		// The instance is written back to the stack through saveCreatedMagic only when
		// getRemoveTime reports -3.
		if (((Number) Reflect.call(instance, "getRemoveTime")).intValue() == -3) Reflect.call(type, "saveCreatedMagic", stack, instance, true);
	}

	private Compat() {}
}
