// Stand-in for PlayerRevive's server listeners: knockdown instead of death, starting a revive, bleeding ticks.
package team.creative.playerrevive.server;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ReviveEventServer {
	@SubscribeEvent
	public void playerDied(final LivingDeathEvent event) {
		if (!(event.getEntity() instanceof final Player player) || PlayerReviveServer.isBleeding(player)) return;
		PlayerReviveServer.startBleeding(player, event.getSource());
		event.setCanceled(true);
	}

	@SubscribeEvent
	public void playerInteract(final PlayerInteractEvent.EntityInteract event) {
		if (event.getTarget() instanceof final Player target && PlayerReviveServer.isBleeding(target))
			PlayerReviveServer.getBleeding(target).revivingPlayers().add(event.getEntity());
	}

	@SubscribeEvent
	public void playerTick(final PlayerTickEvent.Post event) {
		if (PlayerReviveServer.isBleeding(event.getEntity())) PlayerReviveServer.getBleeding(event.getEntity()).tick(event.getEntity());
	}
}
