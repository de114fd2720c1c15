// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource m_269425_() {
        return new DamageSource("lightning");
    }
}
