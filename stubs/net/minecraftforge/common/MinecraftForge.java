// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus. Not final: each new game starts with an empty one. */
    public static IEventBus EVENT_BUS = new EventBus();
}
