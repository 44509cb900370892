// Stand-in for PlayerRevive's Bleeding: a knocked-down player's revive progress, helpers and time left.
package team.creative.playerrevive.cap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import team.creative.playerrevive.PlayerRevive;
import team.creative.playerrevive.server.PlayerReviveServer;

public class Bleeding {
	public final DamageSource source;
	public int timeLeft = PlayerRevive.CONFIG.revive.bleedTime;
	private final List<Player> revivingPlayers = new ArrayList<>();
	private int progress;

	public Bleeding(final DamageSource source) {
		this.source = source;
	}

	public List<Player> revivingPlayers() { return revivingPlayers; }

	public void tick(final Player player) {
		progress += revivingPlayers.size();
		if (progress >= PlayerRevive.CONFIG.revive.requiredReviveProgress) PlayerReviveServer.revive(player);
		else if (--timeLeft <= 0) PlayerReviveServer.kill(player);
	}
}
