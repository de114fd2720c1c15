// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.fml.event.config;

public class ModConfigEvent {
    /** Posted once a config file has been read. */
    public static class Loading extends ModConfigEvent {
    }

    /** Posted when a config file changed on disk and was read again. */
    public static class Reloading extends ModConfigEvent {
    }
}
