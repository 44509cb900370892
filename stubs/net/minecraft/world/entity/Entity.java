// Stand-in for Minecraft's Entity: position, movement, facing and removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	public int tickCount;
	public boolean hurtMarked, hasImpulse;
	private final Level level;
	private final UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO, look = new Vec3(0, 0, 1);
	private boolean onGround, noGravity, removed;

	public Entity(final Level level) {
		this.level = level;
	}

	public Level level() { return level; }
	public UUID getUUID() { return uuid; }
	public void setPos(final double x, final double y, final double z) { position = new Vec3(x, y, z); }
	/**
	 * A fixed 0.6 by 1.8 box for every entity; Minecraft sizes it per type.
	 */
	public AABB getBoundingBox() { return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3); }
	public Vec3 getEyePosition() { return position.add(new Vec3(0, 1.62, 0)); }
	public Vec3 getLookAngle() { return look; }
	public void lookAt(final Vec3 target) { look = target.subtract(getEyePosition()).normalize(); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(final double x, final double y, final double z) { deltaMovement = new Vec3(x, y, z); }
	public boolean onGround() { return onGround; }
	public void setOnGround(final boolean onGround) { this.onGround = onGround; }
	// The stand-in world has no fluids.
	public boolean isInWater() { return false; }
	public boolean isInLava() { return false; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(final boolean noGravity) { this.noGravity = noGravity; }
	public boolean isAlive() { return !removed; }
	public boolean isSpectator() { return false; }
	public void discard() { removed = true; }

	public void tick() {
		tickCount++;
		position = position.add(deltaMovement);
	}
}
