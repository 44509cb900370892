// Stand-in for Minecraft's client-to-server abilities packet.
package net.minecraft.network.protocol.game;

public record ServerboundPlayerAbilitiesPacket(boolean isFlying) {}
