// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block();
    public static final Block f_49990_ = new Block();
}
