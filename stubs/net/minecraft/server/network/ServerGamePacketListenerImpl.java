// Stand-in for Minecraft's server-side connection of a player.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;

	public ServerGamePacketListenerImpl(final ServerPlayer player) {
		this.player = player;
	}

	/**
	 * No server-thread check here, unlike Minecraft's handler.
	 */
	public void handlePlayerAbilities(final ServerboundPlayerAbilitiesPacket packet) {
		player.getAbilities().flying = packet.isFlying() && player.getAbilities().mayfly;
	}
}
