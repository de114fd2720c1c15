// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12542_ = new SoundEvent();
    public static final SoundEvent f_12643_ = new SoundEvent();
}
