// Stand-in for Minecraft's HitResult: what a trace hit, and where.
package net.minecraft.world.phys;

public class HitResult {
	public enum Type { MISS, BLOCK, ENTITY }

	private final Type type;
	private final Vec3 location;

	public HitResult(final Type type, final Vec3 location) {
		this.type = type;
		this.location = location;
	}

	public Type getType() { return type; }
	public Vec3 getLocation() { return location; }
}
