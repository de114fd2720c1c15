/*
 * Defines a foam particle that, on each tick until its counter reaches f_107225_, adds a small
 * fixed amount to f_107216_, moves, and lowers f_107230_ linearly from 0.85 to zero.
 */
package com.example.typhoon.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;

public class TyphoonFoamParticle extends TextureSheetParticle {
    protected TyphoonFoamParticle(ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
        super(level, x, y, z, mx, my, mz);
        this.f_107225_ = 30 + level.f_46441_.m_188503_(20);
        this.f_107663_ = 0.22f;
        this.f_107219_ = false;
        this.m_107250_(0.18F, 0.18F);
        this.f_107227_ = 0.95f;
        this.f_107228_ = 0.98f;
        this.f_107229_ = 1.0f;
        this.f_107230_ = 0.85f;
    }

    @Override
    public void m_5989_() {
        // The three copies are taken before the expiry check and before m_6257_ runs, so they keep
        // the values from before this tick.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The post-increment compares the old count: with f_107225_ = 30, counts 0 to 29 move the
        // particle, and the tick that sees 30 calls m_107274_ and returns.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        this.f_107216_ += 0.01F;
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        // 轻微逐帧渐隐
        float t = (float) this.f_107224_ / this.f_107225_;
        // The float cast on the counter avoids integer division; with f_107225_ = 40 and a count
        // of 10, t = 0.25 and the value becomes 0.6375.
        this.f_107230_ = Math.max(0.0F, 0.85f * (1.0f - t));
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
}
