// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T> {
    Iterable<T> m_142273_();
}
