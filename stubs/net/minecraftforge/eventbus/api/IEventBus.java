// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** An instance subscribes its non-static @SubscribeEvent methods, a Class its static ones. */
    void register(Object target);

    /** Calls every subscribed method whose one parameter takes the event. */
    void post(Object event);
}
