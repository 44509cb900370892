// Stand-in for Tensura's BreathEntity: magic cast by an owner, acting each tick until discarded.
package io.github.manasmods.tensura.entity.magic.breath;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class BreathEntity extends Entity {
	private final Entity owner;

	public BreathEntity(final Level level, final Entity owner) {
		super(level);
		this.owner = owner;
	}

	public Entity getOwner() { return owner; }

	@Override
	public void tick() {
		super.tick();
	}
}
