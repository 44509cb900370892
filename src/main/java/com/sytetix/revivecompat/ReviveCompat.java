/*
 * Mod entry point: it loads the options from "config", resolved against the working directory, and
 * then registers this instance's listeners on the NeoForge event bus. The pre-tick listener runs
 * first to clear totem markers and apply restrictions, and the post-tick listener repeats the
 * restrictions after other listeners. The death listener runs last and receives canceled events,
 * so noteDeath records the final outcome.
 */
package com.sytetix.revivecompat;

import java.nio.file.Path;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Loads the config and registers the player tick and death-result listeners. */
@Mod("tensura_revive_compat")
public final class ReviveCompat {

	public ReviveCompat() {
		Config.load(Path.of("config"));
		// Config is loaded before registering, so the options are set before any listener can run.
		Reflect.call(Reflect.field(Reflect.type("net.neoforged.neoforge.common.NeoForge"), "EVENT_BUS"), "register", this);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void beforeTick(final PlayerTickEvent.Pre event) {
		Compat.beforeTick(Reflect.call(event, "getEntity"));
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void afterTick(final PlayerTickEvent.Post event) {
		Compat.tick(Reflect.call(event, "getEntity"));
	}

	@SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
	public void deathResult(final LivingDeathEvent event) {
		Compat.noteDeath(event);
	}
}
