// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.damagesource;

public class DamageSource {
    public final String name;

    public DamageSource(String name) {
        this.name = name;
    }
}
