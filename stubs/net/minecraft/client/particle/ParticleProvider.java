// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

/** Creates the client particle for particles of one type that the server sends. */
@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
    Particle create(T type, ClientLevel level, double x, double y, double z, double mx, double my, double mz);
}
