// Stand-in for Tensura's BeamProjectile: magic cast by an owner, acting each tick until discarded.
package io.github.manasmods.tensura.entity.magic.beam;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class BeamProjectile extends Entity {
	private final Entity owner;

	public BeamProjectile(final Level level, final Entity owner) {
		super(level);
		this.owner = owner;
	}

	public Entity getOwner() { return owner; }

	@Override
	public void tick() {
		super.tick();
	}
}
