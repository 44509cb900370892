// Stand-in for Minecraft's ClipContext: a segment to trace and which blocks stop it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
	public enum Block { COLLIDER }

	public enum Fluid { NONE }

	final Vec3 from, to;
	final Block block;

	public ClipContext(final Vec3 from, final Vec3 to, final Block block, final Fluid fluid, final Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
	}
}
