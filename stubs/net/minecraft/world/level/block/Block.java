// Stand-in for Minecraft's blocks: a full-cube outline, with or without a collision shape.
package net.minecraft.world.level.block;

public class Block {
	public static final Block GRASS = new Block(false);
	public static final Block STONE = new Block(true);
	public final boolean hasCollision;

	public Block(final boolean hasCollision) {
		this.hasCollision = hasCollision;
	}
}
