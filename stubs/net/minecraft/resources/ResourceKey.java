// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.resources;

public final class ResourceKey<T> {
    public final String id;

    public ResourceKey(String id) {
        this.id = id;
    }
}
