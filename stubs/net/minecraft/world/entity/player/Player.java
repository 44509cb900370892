// Stand-in for Minecraft's Player: abilities, interaction range and the tick events.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
	public boolean clientFlying;
	private final Abilities abilities = new Abilities();

	public Player(final Level level) {
		super(level);
		// Joins the level's players at construction; Minecraft adds them on entering the world.
		level.players().add(this);
	}

	public Abilities getAbilities() { return abilities; }
	public void onUpdateAbilities() { clientFlying = abilities.flying; }
	public double entityInteractionRange() { return 3.0; }

	@Override
	public void tick() {
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		super.tick();
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}
}
