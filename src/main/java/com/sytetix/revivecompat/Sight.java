/*
 * Line-of-sight checks that only stop at blocks with collision shapes, so shapes such as grass do
 * not block a revive. validateHelpers removes helpers who are downed or cannot see the target, and
 * pickDowned picks the nearest downed player along the helper's look ray. Both do nothing when
 * reviveThroughGrass is off.
 */
package com.sytetix.revivecompat;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/** Line-of-sight checks for revive helpers and target selection. */
public final class Sight {

	/** Ray traces from the eyes to the center of the target's bounding box, stopping only at collidable blocks. */
	public static boolean clear(final Object from, final Object target) {
		return clearTo(from, Reflect.call(Reflect.call(target, "getBoundingBox"), "getCenter"));
	}

	private static boolean clearTo(final Object from, final Object to) {
		// COLLIDER tests collision shapes and Fluid.NONE ignores fluids; the ray is clear only if
		// the block clip reports MISS.
		final Object context = Reflect.make("net.minecraft.world.level.ClipContext",
				Reflect.call(from, "getEyePosition"),
				to,
				Reflect.field(Reflect.type("net.minecraft.world.level.ClipContext$Block"), "COLLIDER"),
				Reflect.field(Reflect.type("net.minecraft.world.level.ClipContext$Fluid"), "NONE"),
				from);
		return Reflect.call(Reflect.call(Reflect.call(from, "level"), "clip", context), "getType").toString().equals("MISS");
	}

	/** Drops helpers that are downed themselves or have no clear line of sight to the target. */
	public static void validateHelpers(final Object target, final Object data) {
		if (!Config.reviveThroughGrass) return;
		final Collection<?> helpers = (Collection<?>) Reflect.call(data, "revivingPlayers");
		// Iterates over a copy because helpers are removed from the live collection inside the
		// loop.
		for (final Object helper : List.copyOf(helpers)) {
			if (Compat.downed(helper) || !clear(helper, target)) {
				// The revive mod is told to cancel the helper before the helper is dropped from
				// the list.
				Reflect.call(Reflect.type(Compat.REVIVE), "cancelHelper", target, helper);
				helpers.remove(helper);
			}
		}
	}

	/** Returns a hit result for the nearest downed player in the helper's line of sight, or null. */
	public static Object pickDowned(final Object data) {
		if (!Config.reviveThroughGrass) return null;
		final Object player = Reflect.field(data, "player");
		if (player == null || Compat.downed(player) || Reflect.bool(player, "isSpectator")) return null;
		final Object result = Reflect.field(data, "hitResult");
		// An entity the helper already looks at keeps the existing hit result, signalled by
		// returning null.
		if (result != null && Reflect.call(result, "getType").toString().equals("ENTITY"))
			return null;
		// Range is the smaller of interaction range and the revive maxDistance. With 4.5 and 3.0
		// it is 3.0, and the squared bound starts at 9.0.
		final double range = Math.min(((Number) Reflect.call(player, "entityInteractionRange")).doubleValue(),
				((Number) Reflect.field(Reflect.field(Reflect.field(
						Reflect.type("team.creative.playerrevive.PlayerRevive"), "CONFIG"), "revive"), "maxDistance")).doubleValue());
		final Object eye = Reflect.call(player, "getEyePosition");
		final Object end = Reflect.call(eye, "add", Reflect.call(Reflect.call(player, "getLookAngle"), "scale", range));
		double nearestDistance = range * range;
		Object nearest = null;
		for (final Object target : (List<?>) Reflect.call(Reflect.call(player, "level"), "players")) {
			if (target == player || !Compat.downed(target) || !Reflect.bool(target, "isAlive")) continue;
			// Each box is grown by 0.15 on every side before the look ray is clipped against it,
			// giving the entry point on a hit.
			final Optional<?> hit = (Optional<?>) Reflect.call(Reflect.call(Reflect.call(target, "getBoundingBox"), "inflate", 0.15), "clip", eye, end);
			if (hit.isEmpty()) continue;
			final double distance = ((Number) Reflect.call(eye, "distanceToSqr", hit.get())).doubleValue();
			// A closer hit counts only if no colliding block lies between the eye and the hit
			// point; for example, a hit at squared distance 4.0 replaces one at 6.25.
			if (distance < nearestDistance && clearTo(player, hit.get())) {
				nearestDistance = distance;
				// The hit result carries the clipped point on the box as its location, not the
				// target's position.
				nearest = Reflect.make("net.minecraft.world.phys.EntityHitResult", target, hit.get());
			}
		}
		return nearest;
	}

	private Sight() {}
}
