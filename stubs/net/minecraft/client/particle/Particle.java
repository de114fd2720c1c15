// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A client particle: position, motion, age and looks. Nothing is drawn. */
public abstract class Particle {
    public double f_107209_, f_107210_, f_107211_;
    public double f_107212_, f_107213_, f_107214_;
    public double f_107215_, f_107216_, f_107217_;
    public boolean f_107219_ = true;
    public int f_107224_;
    public int f_107225_;
    public float f_107226_;
    public float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F;
    public float f_107230_ = 1.0F;
    public float width, height;
    public boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
        f_107215_ = mx;
        f_107216_ = my;
        f_107217_ = mz;
    }

    /** One client tick: ages the particle and removes it once its lifetime is over. */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) m_107274_();
    }

    public void m_107274_() {
        removed = true;
    }

    public void m_107250_(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Moves by the given amounts; there are no blocks to collide with on the client here. */
    public void m_6257_(double dx, double dy, double dz) {
        f_107212_ += dx;
        f_107213_ += dy;
        f_107214_ += dz;
    }

    public int m_6355_(float partialTick) {
        return 0;
    }

    public abstract ParticleRenderType m_7556_();
}
