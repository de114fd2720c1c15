// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks by position; a position never set holds air. */
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>("minecraft:overworld");
    private static final int MAX_Y = 320;

    public final RandomSource f_46441_;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();

    protected Level(RandomSource random) {
        this.f_46441_ = random;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /** True when no block above the position is anything but air. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            if (blocks.containsKey(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))) return false;
        }
        return true;
    }
}
