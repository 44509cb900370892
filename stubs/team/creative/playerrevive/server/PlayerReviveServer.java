// Stand-in for PlayerRevive's server logic: who is bleeding, knocking down, reviving and bleeding out.
package team.creative.playerrevive.server;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import team.creative.playerrevive.cap.Bleeding;

public class PlayerReviveServer {
	private static final Map<Player, Bleeding> BLEEDING = new WeakHashMap<>();

	public static boolean isBleeding(final Player player) { return BLEEDING.containsKey(player); }
	public static Bleeding getBleeding(final Player player) { return BLEEDING.get(player); }

	public static void startBleeding(final Player player, final DamageSource source) {
		BLEEDING.put(player, new Bleeding(source));
		player.setHealth(1);
	}

	public static void cancelHelper(final Player target, final Player helper) {
		getBleeding(target).revivingPlayers().remove(helper);
	}

	public static void revive(final Player player) {
		BLEEDING.remove(player);
		player.setHealth(2);
	}

	public static void kill(final Player player) {
		player.setHealth(0);
		player.die(getBleeding(player).source);
		BLEEDING.remove(player);
	}
}
