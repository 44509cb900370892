// Stand-in for Tensura's damage helper: direct spiritual damage.
package io.github.manasmods.tensura.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class TensuraDamageHelper {
	public static boolean directSpiritualHurt(final LivingEntity target, final Entity attacker, final DamageSource source, final float amount, final float bypassHurtTime) {
		return target.hurt(source, amount);
	}
}
