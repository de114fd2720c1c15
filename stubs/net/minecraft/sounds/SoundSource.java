// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER, AMBIENT
}
