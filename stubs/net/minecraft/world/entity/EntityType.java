// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = new EntityType<>();
}
