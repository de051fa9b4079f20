// Stand-in for Minecraft 1.12.2's Packet: something the server sends a player's client.
package net.minecraft.network;

/**
 * Empty here; the game's Packet declares methods to read, write and process a packet.
 */
public interface Packet<T> {
}
