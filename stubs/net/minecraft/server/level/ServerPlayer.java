// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level, ServerGamePacketListenerImpl connection) {
        super(new EntityType<>(), level);
        this.f_8906_ = connection;
    }

    /** A chat line shown to this player. */
    public void m_213846_(Component message) {
        f_8906_.client.accept(message);
    }
}
