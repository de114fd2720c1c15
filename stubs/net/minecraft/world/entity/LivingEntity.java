// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float health = 20.0F;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        health -= amount;
        return true;
    }
}
