// Stand-in for NeoForge's PlayerInteractEvent: a player interacting with an entity.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
	private final Player player;

	protected PlayerInteractEvent(final Player player) {
		this.player = player;
	}

	public Player getEntity() { return player; }

	/**
	 * Carries no hand, unlike NeoForge's event, which records which hand was used.
	 */
	public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
		private final Entity target;

		public EntityInteract(final Player player, final Entity target) {
			super(player);
			this.target = target;
		}

		public Entity getTarget() { return target; }
	}
}
