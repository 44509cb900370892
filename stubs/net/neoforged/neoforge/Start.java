// Stand-in for NeoForge's start of the game: loads the mod as NeoForge does, then runs a short server session.
package net.neoforged.neoforge;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import org.spongepowered.asm.mixin.MixinEnvironment;
import team.creative.playerrevive.server.PlayerReviveServer;
import team.creative.playerrevive.server.ReviveEventServer;

public class Start {
	public static final String MOD = "com.sytetix.revivecompat.ReviveCompat";

	public static void load() throws ReflectiveOperationException, IOException {
		final Class<?> mod = Class.forName(MOD);
		try (InputStream in = Start.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
			final String id = mod.getAnnotation(Mod.class).value();
			// Needs the exact text modId = "id" with this spacing, where NeoForge parses the TOML.
			if (!new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("modId = \"" + id + "\""))
				throw new IllegalStateException("No mod " + id + " in neoforge.mods.toml");
		}
		// Only a no-argument constructor works here; NeoForge can also pass the mod bus and
		// container.
		mod.getConstructor().newInstance();
		NeoForge.EVENT_BUS.register(ExistenceStorage.class);
		NeoForge.EVENT_BUS.register(new ReviveEventServer());
		NeoForge.EVENT_BUS.register(SkillAPI.class);
		// Loads every mixin target not loaded yet, so a mixin that can't be applied fails here.
		MixinEnvironment.getCurrentEnvironment().audit();
	}

	public static void main(final String[] args) throws ReflectiveOperationException, IOException {
		load();
		final Level level = new Level();
		new ServerPlayer(level);
		new ServerPlayer(level).setPos(2, 0, 0);
		print("start", level);
		level.players().get(0).hurt(new DamageSource(), 25);
		print("player 1 takes 25 damage", level);
		for (int tick = 1; tick <= 3; tick++) {
			for (final Player player : level.players()) player.tick();
			print("tick " + tick, level);
		}
	}

	private static void print(final String step, final Level level) {
		final StringBuilder line = new StringBuilder(step + ":");
		for (final Player player : level.players())
			line.append(String.format(" | player %d health %.1f downed %s EP %.1f", level.players().indexOf(player) + 1, player.getHealth(),
					PlayerReviveServer.isBleeding(player), ExistenceStorage.of(player).getEP()));
		System.out.println(line);
	}
}
