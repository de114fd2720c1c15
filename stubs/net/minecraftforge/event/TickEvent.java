// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;

public class TickEvent {
    public enum Phase { START, END }

    /** Posted at the start and the end of each tick of a level. */
    public static class LevelTickEvent extends TickEvent {
        public final Phase phase;
        public final Level level;

        public LevelTickEvent(Phase phase, Level level) {
            this.phase = phase;
            this.level = level;
        }
    }
}
