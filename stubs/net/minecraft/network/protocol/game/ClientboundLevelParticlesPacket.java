// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

/** count particles around (x, y, z), spread by the deltas, with motion scaled by speed. */
public record ClientboundLevelParticlesPacket(ParticleOptions particle, double x, double y, double z,
        int count, double dx, double dy, double dz, double speed) implements Packet {
}
