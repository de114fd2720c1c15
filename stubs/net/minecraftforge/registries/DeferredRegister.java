// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Entries named now and created into the registry when the loader posts RegisterEvent. */
public class DeferredRegister<T> {
    private final Map<String, T> registry;
    private final String namespace;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(Map<String, T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <B> DeferredRegister<B> create(Map<String, B> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<I> entry = new RegistryObject<>(namespace + ":" + name, factory);
        entries.add(entry);
        return entry;
    }

    public void register(IEventBus bus) {
        bus.register(this);
    }

    @SubscribeEvent
    void onRegister(RegisterEvent event) {
        for (RegistryObject<? extends T> entry : entries) registry.put(entry.id, entry.create());
    }
}
