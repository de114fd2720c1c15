/*
 * Acts as the mod entry point. Forge constructs it once, and the constructor registers the common
 * config, attaches the particle register to the mod bus, and subscribes a TyphoonManager instance
 * to the game event bus.
 */
package com.example.typhoon;

import com.example.typhoon.core.TyphoonManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(TyphoonSimulator.MODID)
public class TyphoonSimulator {
    public static final String MODID = "typhoonsim";
    public static final String VERSION = "1.2.0";
    private static final Logger LOGGER = LogManager.getLogger(MODID);

    public TyphoonSimulator() {
        // The mod bus carries lifecycle and registry events; the particle register needs it, while
        // the manager goes on the separate game bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 注册配置文件
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // 注册粒子类型
        ModParticles.PARTICLE_TYPES.register(modBus);

        // Because an instance is registered, its non-static @SubscribeEvent methods receive game
        // events.
        MinecraftForge.EVENT_BUS.register(new TyphoonManager());
        LOGGER.info("台风模拟器 v{} 已加载 / Typhoon Simulator loaded", VERSION);
    }
}
