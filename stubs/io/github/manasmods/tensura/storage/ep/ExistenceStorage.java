// Stand-in for Tensura's ExistenceStorage: each entity's EP, and the EP penalty Tensura takes on death.
package io.github.manasmods.tensura.storage.ep;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class ExistenceStorage implements IExistence {
	private static final Map<LivingEntity, ExistenceStorage> STORAGES = new WeakHashMap<>();
	private double ep = 1000;

	public static ExistenceStorage of(final LivingEntity entity) { return STORAGES.computeIfAbsent(entity, ignored -> new ExistenceStorage()); }
	@Override public double getEP() { return ep; }
	@Override public void setEP(final double ep) { this.ep = ep; }

	public static void applyDeathPenalty(final LivingEntity entity, final IExistence existence, final DamageSource source) {
		existence.setEP(existence.getEP() / 2);
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onDeath(final LivingDeathEvent event) {
		applyDeathPenalty(event.getEntity(), of(event.getEntity()), event.getSource());
	}
}
