// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /** Whether the particle ignores the client's particle limit. */
    public final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
