// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.level.storage;

/** The world spawn. */
public record LevelData(int x, int y, int z) {
    public int m_6789_() {
        return x;
    }

    public int m_6527_() {
        return y;
    }

    public int m_6526_() {
        return z;
    }
}
