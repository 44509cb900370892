// Stand-in for Tensura's BreathEntity: magic cast by an owner, acting each tick until discarded.
package io.github.manasmods.tensura.entity.magic.breath;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class BreathEntity extends Projectile {
	public BreathEntity(final Level level, final Entity owner) {
		super(level, owner);
	}

	@Override
	public void tick() {
		super.tick();
	}
}
