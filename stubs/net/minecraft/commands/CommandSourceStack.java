// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: a player with a permission level. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, MinecraftServer server) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** Feedback goes to the player who ran the command. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        player.m_213846_(message.get());
    }

    public MinecraftServer m_81377_() {
        return server;
    }
}
