/*
 * Defines a rain particle whose f_107216_ drops by f_107226_ (0.08) every tick until the counter
 * reaches f_107225_, which is 25 plus m_188503_(20) of the level's f_46441_.
 */
package com.example.typhoon.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;

public class TyphoonRainParticle extends TextureSheetParticle {
    protected TyphoonRainParticle(ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
        super(level, x, y, z, mx, my, mz);
        this.f_107225_ = 25 + level.f_46441_.m_188503_(20);
        this.f_107226_ = 0.08f;
        this.f_107663_ = 0.18f;
        this.f_107219_ = false;
        this.m_107250_(0.12F, 0.32F);
        this.f_107227_ = 0.6f;
        this.f_107228_ = 0.75f;
        this.f_107229_ = 1.0f;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float pPartialTick) {
        // A constant packed value is returned for every partial tick, so the particle's brightness
        // does not depend on where it is.
        return 0xF000F0;
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // Same expiry rule as the foam particle: with f_107225_ = 25, counts 0 to 24 move the
        // particle, and the tick that sees 25 removes it.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        // Starting from 0, f_107216_ reads -0.08, then -0.16 when m_6257_ receives it, falling at
        // a steady rate.
        this.f_107216_ -= this.f_107226_;
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
    }
}
