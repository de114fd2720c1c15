// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.client.multiplayer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** The client's copy of the world; here only its random source is used. */
public class ClientLevel extends Level {
    public ClientLevel(RandomSource random) {
        super(random);
    }
}
