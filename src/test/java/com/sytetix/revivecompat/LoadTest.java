/*
 * Checks that loading the mod writes the config file with all 9 options set to true, and that it
 * registers the tick listener: a downed player who takes off again is grounded. The file is then
 * reread each time a ReviveCompat is built. A bad value makes that build throw, with the file
 * named in the message. The file sits at config/Config.FILE under the working directory and is
 * deleted before and after the test, so the run always starts with no file.
 */
package com.sytetix.revivecompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.Start;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class LoadTest {
	private static final Path FILE = Path.of("config", Config.FILE);

	@AfterAll
	static void clean() throws Exception {
		Files.deleteIfExists(FILE);
	}

	@Test
	void loadsTheConfigAndRegistersTheListeners() throws Exception {
		// With no file present, Start.load has to write a fresh default one.
		Files.deleteIfExists(FILE);
		Start.load();
		final Properties written = new Properties();
		try (Reader reader = Files.newBufferedReader(FILE)) { written.load(reader); }
		assertEquals(9, written.size());
		written.values().forEach(value -> assertEquals("true", value));

		// The tick listener reaches Compat: a downed player who takes off again is grounded.
		final ServerPlayer player = new ServerPlayer(new Level());
		player.hurt(new DamageSource(), 100);
		player.getAbilities().flying = true;
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
		assertFalse(player.getAbilities().flying);

		// Uppercase FALSE is read as false, and options missing from the file come back as true.
		Files.writeString(FILE, "blockTensuraSkills=FALSE\n");
		// Building a ReviveCompat is what rereads the file here.
		NeoForge.EVENT_BUS.unregister(new ReviveCompat());
		assertFalse(Config.blockTensuraSkills);
		assertTrue(Config.stopTensuraCasts);

		// A value such as maybe is rejected with an IllegalStateException naming the file.
		Files.writeString(FILE, "stopIronCasts=maybe\n");
		assertTrue(assertThrows(IllegalStateException.class, ReviveCompat::new).getMessage().contains(Config.FILE));
	}
}
