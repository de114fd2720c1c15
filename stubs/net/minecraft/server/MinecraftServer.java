// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

/** The server; this world has one level, the overworld. */
public class MinecraftServer {
    private final ServerLevel overworld;

    public MinecraftServer(ServerLevel overworld) {
        this.overworld = overworld;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }
}
