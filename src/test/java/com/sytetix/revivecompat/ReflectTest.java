/*
 * Checks Reflect. Argument matching accepts a boxed value only for its own primitive type, and
 * null only for a reference type. A missing method throws IllegalStateException naming it. A Class
 * target calls a static method, and a field declared on a superclass can be both set and read.
 */
package com.sytetix.revivecompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ReflectTest {
	@Test
	void matchesExactWrappersOnly() {
		// 1.0 boxes to a Double, so it must not match int: no widening or narrowing.
		assertFalse(Reflect.matches(new Class<?>[] {int.class}, new Object[] {1.0}));
		assertFalse(Reflect.matches(new Class<?>[] {int.class}, new Object[] {null}));
		assertTrue(Reflect.matches(new Class<?>[] {Object.class, double.class}, new Object[] {null, 1.0}));
	}

	@Test
	void aMissingMethodIsNamed() {
		assertTrue(assertThrows(IllegalStateException.class, () -> Reflect.call("text", "nothing", 1)).getMessage().contains("nothing"));
	}

	@Test
	void aClassTargetCallsTheStaticMethod() {
		assertEquals(2.0, Reflect.call(Math.class, "abs", -2.0));
	}

	@Test
	void aFieldIsFoundOnASuperclass() {
		final ServerPlayer player = new ServerPlayer(new Level());
		Reflect.set(player, "tickCount", 7);
		assertEquals(7, Reflect.field(player, "tickCount"));
	}
}
