// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON }

    public final Type type;
    public final ForgeConfigSpec spec;
    /** Under the game folder's config/, e.g. typhoonsim-common.toml. */
    public final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
