/*
 * Registers, on the client, a factory for each of the two typhoon particle types, so each spawn
 * builds the matching particle class from the level, the position and the three motion values.
 */
package com.example.typhoon.client;

import com.example.typhoon.ModParticles;
import com.example.typhoon.TyphoonSimulator;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only and on the mod bus, where RegisterParticleProvidersEvent is posted.
 */
@Mod.EventBusSubscriber(modid = TyphoonSimulator.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModHandlers {
    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // The lambda ignores its first argument and passes position and motion straight to the
        // constructor; the foam registration below follows the same pattern.
        event.registerSprite(ModParticles.TYPHOON_RAIN.get(), (pType, lvl, x, y, z, mx, my, mz) ->
                new TyphoonRainParticle(lvl, x, y, z, mx, my, mz));
        event.registerSprite(ModParticles.TYPHOON_FOAM.get(), (pType, lvl, x, y, z, mx, my, mz) ->
                new TyphoonFoamParticle(lvl, x, y, z, mx, my, mz));
    }
}
