// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> {
    public final String id;
    private final Supplier<? extends T> factory;
    private T value;

    RegistryObject(String id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    T create() {
        return value = factory.get();
    }

    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
