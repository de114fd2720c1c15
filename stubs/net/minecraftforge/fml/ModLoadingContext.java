// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The mod being loaded; the loader sets current while it loads that mod. */
public class ModLoadingContext {
    public static ModLoadingContext current;

    public final String modId;
    public final List<ModConfig> configs = new ArrayList<>();

    public ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() {
        return current;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
