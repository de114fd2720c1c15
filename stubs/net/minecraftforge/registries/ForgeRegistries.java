// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;

public class ForgeRegistries {
    /** Registered particle types by id (namespace:name). */
    public static final Map<String, ParticleType<?>> PARTICLE_TYPES = new LinkedHashMap<>();
}
