// Stand-in for Minecraft's client: its player, what the crosshair hits, and using an item at it.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Minecraft {
	public Player player;
	public HitResult hitResult;

	public void startUseItem() {
		if (hitResult instanceof final EntityHitResult hit)
			NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hit.getEntity()));
	}
}
