// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

/** The line from the server to one player's client: everything sent is handed to the client. */
public class ServerGamePacketListenerImpl {
    public final Consumer<Object> client;

    public ServerGamePacketListenerImpl(Consumer<Object> client) {
        this.client = client;
    }

    public void m_9829_(Packet packet) {
        client.accept(packet);
    }
}
