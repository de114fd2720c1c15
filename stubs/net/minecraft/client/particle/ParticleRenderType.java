// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.client.particle;

public class ParticleRenderType {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType();
}
