// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.core.particles;

/** A particle type with no options of its own, so it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
