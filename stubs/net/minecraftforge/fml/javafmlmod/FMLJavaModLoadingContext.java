// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext extends ModLoadingContext {
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(String modId, IEventBus modBus) {
        super(modId);
        this.modBus = modBus;
    }

    public static FMLJavaModLoadingContext get() {
        return (FMLJavaModLoadingContext) ModLoadingContext.get();
    }

    public IEventBus getModEventBus() {
        return modBus;
    }
}
