// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
}
