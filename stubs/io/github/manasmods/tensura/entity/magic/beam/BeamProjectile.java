// Stand-in for Tensura's BeamProjectile: magic cast by an owner, acting each tick until discarded.
package io.github.manasmods.tensura.entity.magic.beam;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class BeamProjectile extends Projectile {
	public BeamProjectile(final Level level, final Entity owner) {
		super(level, owner);
	}

	@Override
	public void tick() {
		super.tick();
	}
}
