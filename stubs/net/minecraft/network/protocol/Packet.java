// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.network.protocol;

/** Something the server sends to a player's client. */
public interface Packet {
}
