/*
 * Registers two simple particle types, rain and foam, through a deferred register. The mod
 * constructor attaches that register to the mod event bus, so the types are created when Forge
 * runs registration.
 */
package com.example.typhoon;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The fields hold RegistryObject handles, which resolve to the particle types only after the
 * register has run.
 */
public class ModParticles {
    /**
     * Passing false to SimpleParticleType keeps these particles under the client's particle limit.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, TyphoonSimulator.MODID);

    // 台风雨滴粒子
    public static final RegistryObject<SimpleParticleType> TYPHOON_RAIN =
            PARTICLE_TYPES.register("typhoon_rain", () -> new SimpleParticleType(false));

    // 台风浪花飞沫粒子
    public static final RegistryObject<SimpleParticleType> TYPHOON_FOAM =
            PARTICLE_TYPES.register("typhoon_foam", () -> new SimpleParticleType(false));
}
