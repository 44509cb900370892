// Stand-in for Minecraft's Vec3: an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);
	public final double x, y, z;

	public Vec3(final double x, final double y, final double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double x() { return x; }
	public double y() { return y; }
	public double z() { return z; }
	public Vec3 add(final Vec3 other) { return new Vec3(x + other.x, y + other.y, z + other.z); }
	public Vec3 subtract(final Vec3 other) { return new Vec3(x - other.x, y - other.y, z - other.z); }
	public Vec3 scale(final double factor) { return new Vec3(x * factor, y * factor, z * factor); }
	public double distanceToSqr(final Vec3 other) { return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z); }
	public Vec3 normalize() { final double length = Math.sqrt(distanceToSqr(ZERO)); return length < 1.0E-4 ? ZERO : scale(1 / length); }
}
