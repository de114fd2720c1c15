/*
 * Runs a server-side storm whose intensity rises with the in-game day or is fixed by command, and
 * applies its effects to the area around players. At the end of each tick, onLevelTick works out
 * the effective level: the manual level, or day × 100 capped at 10000. It announces any change
 * through onLevelChange and calls applyTyphoon every configured interval. applyTyphoon pushes
 * living entities along a slowly turning wind, and it places water, removes tree blocks and spawns
 * lightning, particles and sounds. Every placed water block and removed block is recorded in
 * trackedWater or brokenBlocks so that recedeWater, restoreBroken and clearAll can undo it. The
 * command handlers write the same instance fields that the tick reads.
 */
package com.example.typhoon.core;

import com.example.typhoon.Config;
import com.example.typhoon.ModParticles;
import com.example.typhoon.TyphoonSimulator;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TyphoonManager {

    private static final Logger LOGGER = LogManager.getLogger(TyphoonSimulator.MODID);

    // ========== 每日等级映射（第1天 = 100，第100天起 = 10000） ==========
    public static final int MAX_DAY = 100;              // 天数上限
    /**
     * Top intensity. applyTyphoon divides by it to get norm, so 10000 maps to 1.0 and each effect
     * threshold there is a fraction of this value.
     */
    public static final int MAX_LEVEL = 10000;
    /**
     * Integer division. Day 100 reaches exactly MAX_LEVEL only because 10000 divides evenly by
     * 100.
     */
    private static final int LEVEL_PER_DAY = MAX_LEVEL / MAX_DAY; // 100

    // 真实水块与破坏方块追踪上限
    private static final int WATER_CAP = 6000;          // 真实水方块总数上限
    /**
     * Limit on remembered removed tree blocks. breakTreesNear stops removing blocks once
     * brokenBlocks reaches it, so each removed block keeps a recorded state to restore.
     */
    private static final int BROKEN_CAP = 600;
    /**
     * Measured from the player's feet block in spreadRealWater: new water higher than py + 12 is
     * refused.
     */
    private static final int WATER_Y_CEIL = 12;         // 水柱顶端

    /**
     * A computed level is never negative, so -1 never matches it. Setting this to -1 forces
     * onLevelChange on the next tick; start and setday rely on that.
     */
    private int lastEffectiveLevel = -1;
    /**
     * Natural day number without the cap. It is updated only outside manual mode, so a world on
     * day 126 still shows 126 while its level stays at 10000.
     */
    private int cachedDay = 0;
    /**
     * Last effective level, read by info and config between ticks. After start it lags until the
     * next tick runs.
     */
    private int cachedLevel = 0;
    /**
     * Counts ticks only while the storm is enabled. It drives the 12000-tick weather renewal, the
     * entity interval, the 20-tick cleanup and the 10-tick tree cadence.
     */
    private int tickCounter = 0;
    /**
     * Counted down only on applyTyphoon passes with lightning on and norm ≥ 0.1, so it measures
     * update passes, not ticks.
     */
    private int lightningCooldown = 40;
    /**
     * Counted in applyTyphoon passes with norm ≥ 0.1 and reset to 120 after each sound round.
     */
    private int bgmCooldown = 0;

    /**
     * While true, onLevelTick uses manualLevel, ignores the day and skips the low-level cleanup.
     */
    private boolean manualOverride = false;  // 手动强度覆盖自然天数
    /**
     * Kept in 0..MAX_LEVEL by the start command's clamp.
     */
    private int manualLevel = 0;

    /**
     * Set by the wind command as percent / 100, so its range is 0.0 to 2.0. At 0 the wind push is
     * zero.
     */
    private double windMul = 1.0;
    /**
     * When true, tsunami effects run whatever the config or intensity is.
     */
    private boolean manualTsunami = false;
    /**
     * Besides enabling flood water, this also blocks the low-level receding in onLevelTick.
     */
    private boolean manualFlood = false;
    private boolean lightningActive = true;      // 雷击总开关（命令）
    /**
     * It is OR'd with Config.realWaterEnabled, so turning it off here does not stop real water
     * that the config enables.
     */
    private boolean realWaterActive = false;     // 真实水系统动态开关（命令）
    /**
     * Values of 0 or less mean Config.affectRadius is used. The radius command sets 8..128, and
     * calmAndCleanup puts it back to -1.
     */
    private int affectRadiusOverride = -1;

    /**
     * Every water block this code placed and still tracks. It is a HashSet with no defined order,
     * so the blocks that recedeWater and spreadRealWater pick first are arbitrary.
     */
    private final Set<BlockPos> trackedWater = new HashSet<>();
    /**
     * Maps each removed tree block to its former state. restoreBroken puts a state back only where
     * the position is still air.
     */
    private final Map<BlockPos, BlockState> brokenBlocks = new HashMap<>();

    // ---------------- 世界 tick ----------------
    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // The tick event fires in both START and END phases. Without this check the storm would
        // advance twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Client levels are skipped, so block changes and packets happen only on the server.
        if (!(event.level instanceof ServerLevel level)) return;
        // Only the level equal to Level.f_46428_ is processed, so all tracked blocks belong to
        // that one level.
        if (level.m_46472_() != Level.f_46428_) return;

        // When disabled, only water receding goes on, once per tick rather than every 20 ticks.
        // brokenBlocks is left as it is.
        if (!Config.typhoonEnabled) {
            if (!trackedWater.isEmpty()) recedeWater(level);
            return;
        }

        // 计算生效强度
        int effectiveLevel;
        // Manual mode leaves cachedDay untouched, so it keeps the last natural day.
        if (manualOverride) {
            effectiveLevel = manualLevel;
        } else {
            // The world time divided by 24000 gives a 1-based day. For example, 50000 → 50000 /
            // 24000 = 2 → day 3 → level 300, and 3,000,000 → day 126 → capped to 100 → 10000.
            long dayTime = level.m_46468_();
            int day = (int) (dayTime / 24000L) + 1;           // 第N天（从1开始）
            int capped = Math.min(day, MAX_DAY);
            effectiveLevel = capped * LEVEL_PER_DAY;          // 100 * day
            cachedDay = day;
        }

        // Stored every tick so the info and config commands can show it.
        cachedLevel = effectiveLevel;

        // Warnings happen only when the level changes. In natural mode that is at most once per
        // in-game day. The weather set then lasts 24000 ticks, so it is renewed while the level
        // holds.
        if (effectiveLevel != lastEffectiveLevel) {
            // Updated before the call so onLevelChange and later ticks see the new value.
            lastEffectiveLevel = effectiveLevel;
            onLevelChange(level, effectiveLevel, manualOverride);
        } else if (effectiveLevel > 0 && tickCounter % 12000 == 0) {
            // The renewal uses the same fog rule as onLevelChange: fog only at 1000+ and only when
            // Config.fogEnabled is set. tickCounter is incremented after this check.
            level.m_8606_(0, 24000, true, effectiveLevel >= 1000 && Config.fogEnabled);
        }

        tickCounter++;
        // Clamped to at least 1 so a config of 0 or less does not divide by zero in the modulo.
        int interval = Math.max(1, Config.entityUpdateInterval);
        // With an interval of 5, applyTyphoon runs when the counter is 5, 10, 15 and so on. All of
        // its cooldowns therefore count these passes.
        if (tickCounter % interval == 0) applyTyphoon(level, effectiveLevel);

        // 低强度（<1000）+ 自然天模式：缓慢消退真实水系
        if (tickCounter % 20 == 0 && effectiveLevel < 1000 && !manualOverride && !manualFlood) {
            // Every 20 ticks below level 1000 in natural mode (days 1–9) with no manual flood, a
            // slice of water is removed and all broken tree blocks are restored at once.
            recedeWater(level);
            restoreBroken(level);
        }
    }

    // ---------------- 等级变化事件 ----------------
    private void onLevelChange(ServerLevel level, int effectiveLevel, boolean manual) {
        // Level 0 comes only from /typhoon start 0, because natural days always give at least 100.
        // The override stays on, so the storm keeps level 0 until start or setday.
        if (effectiveLevel <= 0) {
            // calmAndCleanup sets manualOverride to false, so it must be set back to true
            // afterwards. Otherwise the next tick would recompute the level from the day and
            // restart the storm.
            calmAndCleanup(level);
            manualOverride = true;
            // Every player in this level gets the stop notice in chat.
            for (ServerPlayer p : level.m_6907_()) {
                p.m_213846_(prefix().m_7220_(Component.m_237115_("typhoon.stopped").m_130940_(ChatFormatting.GREEN)));
            }
            return;
        }

        // Title text shared by all players in the loop below.
        Component title = Component.m_237115_("typhoon.warn_title").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
        // The first argument is "手动" in manual mode, or otherwise the cached natural day. The
        // second is the effective level.
        Component subtitle = Component.m_237110_("typhoon.warn_subtitle",
                manual ? "手动" : cachedDay, effectiveLevel).m_130940_(ChatFormatting.GOLD);

        for (ServerPlayer p : level.m_6907_()) {
            // The chat line's tier comes from warningKey. For example, 2500 gives
            // typhoon.level.strong.
            p.m_213846_(prefix().m_7220_(Component.m_237115_(warningKey(effectiveLevel))
                    .m_130940_(ChatFormatting.YELLOW)));
            // Timing (10 ticks fade-in, 120 ticks stay, 20 ticks fade-out) and the subtitle are
            // sent before the title text. The title packet is the one that makes the client show
            // the title, and by then the subtitle is already set.
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 120, 20));
            p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        }

        // Level 1000 and above counts as thunder here, but the flag only decides fog, together
        // with Config.fogEnabled.
        boolean thunder = effectiveLevel >= 1000;
        level.m_8606_(0, 24000, true, thunder && Config.fogEnabled);
    }

    // ---------------- 风速 + 真实水系统 + 雷击 + 树木破坏 ----------------
    private void applyTyphoon(ServerLevel level, int effectiveLevel) {
        // Clamped to 0..1. For example, 2500 gives 0.25.
        double norm = Mth.m_14008_(effectiveLevel / (double) MAX_LEVEL, 0.0, 1.0);

        // 风向：随时间无规律转向
        double t = level.m_46467_() * 0.001;
        // A linear drift plus two slow sine wobbles. The linear term alone turns a full circle
        // when t grows by 2π / 0.6 ≈ 10.47, which is about 10472 time units.
        double angle = t * 0.6
                + Math.sin(t * 0.17) * 1.5
                + Math.sin(t * 0.043) * 0.8;
        // (wx, wz) is a unit vector, so push below is the actual added speed along the wind.
        double wx = Math.sin(angle);
        double wz = Math.cos(angle);

        // 气压：随强度从 1013hPa 降至 893hPa
        double pressure = 1013.0 - norm * 120.0;
        // pressureBoost = 1 + 120·norm / 1013 · 0.3, so at norm 1 it is about 1.0355, an extra
        // push of at most about 3.6%.
        double pressureBoost = 1.0 + (1013.0 - pressure) / 1013.0 * 0.3;

        int radius = getRadius();
        LevelData ld = level.m_6106_();
        // Built from three LevelData values. Only its X and Z are used, as the point that
        // distFactor measures from.
        BlockPos eye = new BlockPos(ld.m_6789_(), ld.m_6527_(), ld.m_6526_());
        double eyeX = eye.m_123341_(), eyeZ = eye.m_123343_();

        // Without the command, tsunami needs the config switch and level 5000 or more.
        boolean tsunami = manualTsunami || (Config.tsunamiEnabled && norm >= 0.5);
        boolean flood = manualFlood || Config.floodEnabled || Config.rainAccumulation;
        boolean realWater = realWaterActive || Config.realWaterEnabled;
        boolean lightning = lightningActive && Config.lightningEnabled;
        // Tree breaking needs level 8000 or more.
        boolean treeBreak = Config.treeBreakEnabled && norm >= 0.8;

        List<ServerPlayer> players = level.m_6907_();

        // 风速
        double r2 = radius * radius;
        // Scans every entity in the level and keeps living ones within the horizontal radius of
        // some player. The cost grows with entities × players.
        for (Entity e : level.m_142646_().m_142273_()) {
            if (!(e instanceof LivingEntity living)) continue;
            boolean near = false;
            for (ServerPlayer p : players) {
                double dx = e.m_20185_() - p.m_20185_(), dz = e.m_20189_() - p.m_20189_();
                if (dx * dx + dz * dz <= r2) {
                    near = true;
                    break;
                }
            }
            if (!near) continue;

            // Horizontal distance only; height is ignored.
            double dist = Math.sqrt((e.m_20185_() - eyeX) * (e.m_20185_() - eyeX)
                    + (e.m_20189_() - eyeZ) * (e.m_20189_() - eyeZ));
            // dist / max(8, radius), clamped to 0.3..1.6. With radius 64, dist 32 gives 0.5 and
            // dist 200 gives 1.6, so entities far from the eye are pushed harder.
            double distFactor = Mth.m_14008_(dist / Math.max(8, radius), 0.3, 1.6);
            // Players get 40% of the push that other living entities get.
            double factor = (living instanceof ServerPlayer) ? 0.4 : 1.0;
            // Worked example with norm 1 and windMul, windStrength and distFactor all at 1: 0.32 ×
            // 0.08 × 1.0355 ≈ 0.0265 added per pass. A player gets ≈ 0.0106, and a tsunami
            // multiplies either by 2.5.
            double push = 0.32 * norm * windMul * Config.windStrength
                    * pressureBoost * distFactor * 0.08 * factor;
            if (tsunami) push *= 2.5;

            // Horizontal speed is clamped to ±1.0, or ±1.4 in a tsunami, so repeated pushes level
            // off at that speed.
            double max = tsunami ? 1.4 : 1.0;
            Vec3 motion = living.m_20184_();
            double nx = Mth.m_14008_(motion.f_82479_ + wx * push, -max, max);
            double nz = Mth.m_14008_(motion.f_82481_ + wz * push, -max, max);
            // Vertical speed is kept as it was; only X and Z change.
            living.m_20334_(nx, motion.f_82480_, nz);
            // This extra 0.15 per axis (0.3 in a tsunami) is added after the clamp, so such an
            // entity can go up to 0.15 or 0.3 past max.
            if (realWater && living.m_20069_()) {
                living.m_20334_(nx + wx * 0.15 * (tsunami ? 2 : 1), motion.f_82480_,
                        nz + wz * 0.15 * (tsunami ? 2 : 1));
            }
            // 露天生物雷击伤害：最低 7000 强度开启
            if (Config.lightningEnabled && effectiveLevel >= 7000
                    && living instanceof Mob mob
                    && level.m_45527_(living.m_20183_())
                    && level.f_46441_.m_188501_() < norm - 0.7) {
                // Only Mob instances are hit, so players never take this damage. The chance per
                // pass is norm − 0.7: 0 at level 7000 and 0.3 at 10000.
                mob.m_6469_(level.m_269111_().m_269425_(), 1.0F);
            }
        }

        // 台风雨粒子（按强度增减数量）
        if (Config.customWeatherRendering && Config.particleCap > 0) {
            // count = norm × cap + 3. With a cap of 40 and norm 0.5 that is 23 per player per
            // pass, and never fewer than 3.
            ParticleOptions rain = ModParticles.TYPHOON_RAIN.get();
            int count = (int) (norm * Config.particleCap) + 3;
            for (ServerPlayer p : players) spawnParticles(level, p, rain, count);
        }

        // 真实水系统（纯方块）
        if (realWater) {
            // From level 1000, water spreads around each player. From 500 to 999, rain
            // accumulation instead drops sparse puddles, with a 15% chance per player per pass.
            if (norm >= 0.1 && effectiveLevel >= 1000) {
                for (ServerPlayer p : players) {
                    spreadRealWater(level, p, radius);
                    if (Config.customWeatherRendering) spawnFoam(level, p);
                }
            } else if (Config.rainAccumulation && norm >= 0.05) {
                for (ServerPlayer p : players) spawnFloodWater(level, p, 2, 0.15);
            }
        } else if (flood && norm >= 0.1 && effectiveLevel >= 1500) {
            for (ServerPlayer p : players) spawnFloodWater(level, p, 3, 0.5);
        }

        // The automatic tsunami already needs norm ≥ 0.5, so this check only matters for a manual
        // tsunami: below 3000 it pushes entities but places no surge.
        if (tsunami && norm >= 0.3) {
            for (ServerPlayer p : players) spawnTsunamiSurge(level, p, wx, wz);
        }

        // 树木破坏（温和破坏，≥8000）
        if (treeBreak && tickCounter % 10 == 0) {
            for (ServerPlayer p : players) breakTreesNear(level, p, radius);
        }

        // 雷击（总开关 + 命令开关）
        if (lightning && norm >= 0.1) {
            // Strikes are only attempted every 20 passes at level 7000+ and every 40 passes below
            // that.
            lightningCooldown--;
            if (lightningCooldown <= 0) {
                lightningCooldown = norm >= 0.7 ? 20 : 40;
                // The empty-list check keeps the nextInt call below from getting 0. The chance is
                // lightningChance, doubled from 5000, so values of 1 or more strike at every
                // check.
                if (!players.isEmpty()
                        && level.f_46441_.m_188500_() < Config.lightningChance * (norm >= 0.5 ? 2 : 1)) {
                    // A random player is the target, so players in crowded areas are not picked
                    // any more often.
                    ServerPlayer target = players.get(level.f_46441_.m_188503_(players.size()));
                    // The bolt lands within ±10 blocks of the target in X and Z, 2 blocks above
                    // its Y.
                    double x = target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 20;
                    double y = target.m_20186_() + 2;
                    double z = target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 20;
                    strikeLightning(level, x, y, z);
                }
            }
        }

        // 台风氛围音（配置开关）
        if (Config.bgmEnabled && norm >= 0.1) {
            bgmCooldown--;
            if (bgmCooldown <= 0) {
                // The sounds repeat every 120 passes, not every 120 ticks.
                bgmCooldown = 120;
                for (ServerPlayer p : players) {
                    if (norm > 0.3) {
                        // The wind sound plays only above level 3000. The second sound needs real
                        // water or a tsunami.
                        level.m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                                SoundEvents.f_12542_, SoundSource.WEATHER, 0.5F, 1.0F);
                    }
                    if (realWater || tsunami) {
                        level.m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                                SoundEvents.f_12643_, SoundSource.AMBIENT, 0.4F, 1.0F);
                    }
                }
            }
        }
    }

    private int getRadius() {
        // A positive override wins. Otherwise the config radius is used as it is.
        return affectRadiusOverride > 0 ? affectRadiusOverride : Config.affectRadius;
    }

    /**
     * Spawns particles in a 16 × 16 box around the player, 2 to 8 blocks above its Y. Each call
     * sends one particle with a 0.2 spread.
     */
    private void spawnParticles(ServerLevel level, ServerPlayer player, ParticleOptions particle, int count) {
        double r = 8.0;
        for (int i = 0; i < count; i++) {
            double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 2 * r;
            double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 2 * r;
            double y = player.m_20186_() + level.f_46441_.m_188500_() * 6 + 2;
            level.m_8767_(particle, x, y, z, 1, 0.2, 0.2, 0.2, 0.0);
        }
    }

    /**
     * Spawns 1–3 foam particles within ±4 blocks, from 1 block below the player's Y to 1 block
     * above it.
     */
    private void spawnFoam(ServerLevel level, ServerPlayer player) {
        ParticleOptions foam = ModParticles.TYPHOON_FOAM.get();
        int n = level.f_46441_.m_188503_(3) + 1;
        for (int i = 0; i < n; i++) {
            double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 8;
            double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 8;
            double y = player.m_20186_() - 1 + level.f_46441_.m_188500_() * 2;
            level.m_8767_(foam, x, y, z, 1, 0.3, 0.1, 0.3, 0.0);
        }
    }

    // ============================================================
    // 真实水系统 — 纯方块，不用流体 API
    // ============================================================

    private void spreadRealWater(ServerLevel level, ServerPlayer player, int radius) {
        // Goes on with about a 60% chance per call, to slow the spread.
        if (level.f_46441_.m_188500_() > 0.6) return;
        if (trackedWater.size() >= WATER_CAP) return;

        int px = Mth.m_14107_(player.m_20185_()), py = Mth.m_14107_(player.m_20186_()), pz = Mth.m_14107_(player.m_20189_());
        // 找玩家附近的水格，向四周扩散
        BlockPos src = null;
        // Picks the first tracked block within the square radius in X and Z, ignoring Y. Set order
        // is arbitrary, and the scan can cover up to 6000 entries.
        for (BlockPos p : trackedWater) {
            if (Math.abs(p.m_123341_() - px) <= radius && Math.abs(p.m_123343_() - pz) <= radius) {
                src = p; break;
            }
        }
        // No local water yet, so this seeds one block below the feet. placeTempWater fills only
        // air, so on solid ground nothing is placed and the search repeats next pass.
        if (src == null) {
            // 没有本地水柱 → 在玩家脚下创建
            placeTempWater(level, new BlockPos(px, py - 1, pz));
            return;
        }
        // One random cardinal neighbour of the source receives the new water.
        int[][] offs = {{1,0},{-1,0},{0,1},{0,-1}};
        int[] o = offs[level.f_46441_.m_188503_(offs.length)];
        // 可能略微升高形成水柱
        int ny = src.m_123342_() + (level.f_46441_.m_188500_() < 0.3 ? 1 : 0);
        // The ceiling follows the player's current Y, so water can climb at most 12 blocks above
        // the feet.
        if (ny > py + WATER_Y_CEIL) return;
        // Placement fails without notice if the target is not air or is already tracked.
        placeTempWater(level, new BlockPos(src.m_123341_() + o[0], ny, src.m_123343_() + o[1]));
    }

    /**
     * Grid with a step of 2 from -radius to radius. Radius 2 gives offsets −2, 0 and 2 (9 cells),
     * and radius 3 gives −3, −1, 1 and 3 (16 cells). Each cell gets a 50% chance and must be air
     * at py − 1.
     */
    private void spawnFloodWater(ServerLevel level, ServerPlayer player, int radius, double chance) {
        if (level.f_46441_.m_188500_() > chance) return;
        int px = Mth.m_14107_(player.m_20185_()), py = Mth.m_14107_(player.m_20186_()), pz = Mth.m_14107_(player.m_20189_());
        for (int dx = -radius; dx <= radius; dx += 2) {
            for (int dz = -radius; dz <= radius; dz += 2) {
                if (level.f_46441_.m_188500_() > 0.5) continue;
                placeTempWater(level, new BlockPos(px + dx, py - 1, pz + dz));
            }
        }
    }

    /**
     * Places a three-block column, from py − 1 to py + 1, 4–7 blocks ahead along the wind.
     */
    private void spawnTsunamiSurge(ServerLevel level, ServerPlayer player, double wx, double wz) {
        int px = Mth.m_14107_(player.m_20185_()), py = Mth.m_14107_(player.m_20186_()), pz = Mth.m_14107_(player.m_20189_());
        int ahead = 4 + level.f_46441_.m_188503_(4);
        // The (int) cast truncates toward zero. For example, wx 0.3 with ahead 5 gives 1.5 → 1, so
        // side-wind surges stay close to the player.
        int bx = px + (int) (wx * ahead);
        int bz = pz + (int) (wz * ahead);
        // 浪头：3 格高的水柱
        for (int i = 0; i < 3; i++) placeTempWater(level, new BlockPos(bx, py - 1 + i, bz));
    }

    // ============================================================
    // 树木破坏 — 叶子与原木替换为空气，之后可恢复
    // ============================================================
    private void breakTreesNear(ServerLevel level, ServerPlayer player, int radius) {
        // Stops once the cap is hit, so every removed block keeps a recorded state.
        if (brokenBlocks.size() >= BROKEN_CAP) return;
        int px = Mth.m_14107_(player.m_20185_()), py = Mth.m_14107_(player.m_20186_()), pz = Mth.m_14107_(player.m_20189_());
        // 随机抽取一个位置检查是否为树木方块
        int dx = level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        int dz = level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        int dy = level.f_46441_.m_188503_(6);
        BlockPos pos = new BlockPos(px + dx, py + dy, pz + dz);
        BlockState state = level.m_8055_(pos);
        // Air is skipped, including spots this code already cleared.
        if (state.m_60795_()) return;
        // 树的方块：叶子 或 原木
        if (!(state.m_60734_() instanceof LeavesBlock) && !(state.m_60734_() instanceof RotatedPillarBlock)) return;
        // Keeps the first recorded state if something has refilled a position that is still in the
        // map.
        if (brokenBlocks.containsKey(pos)) return;

        // Recorded before the block is cleared, so restoreBroken has the state to put back.
        brokenBlocks.put(pos, state);
        // 记录原状态后替换为空气（不掉落）
        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
    }

    // ============================================================
    // 闪电
    // ============================================================
    private void strikeLightning(ServerLevel level, double x, double y, double z) {
        // Creates a bolt at the given point and adds it to the level.
        LightningBolt bolt = new LightningBolt(EntityType.f_20465_, level);
        bolt.m_6027_(x, y, z);
        level.m_7967_(bolt);
    }

    // ============================================================
    // 底层工具
    // ============================================================
    private void placeTempWater(ServerLevel level, BlockPos pos) {
        // Refuses new blocks past the cap and positions already tracked.
        if (trackedWater.size() >= WATER_CAP) return;
        if (trackedWater.contains(pos)) return;
        // Only air is replaced, so existing blocks are never overwritten. A position is tracked
        // only when water was actually placed there.
        if (level.m_8055_(pos).m_60795_()) {
            level.m_46597_(pos, Blocks.f_49990_.m_49966_());
            trackedWater.add(pos);
        }
    }

    /**
     * Removes max(1, size / 50) entries per call. 6000 tracked gives 120 and 49 gives 1, so the
     * water shrinks by about 2% per call.
     */
    private void recedeWater(ServerLevel level) {
        if (trackedWater.isEmpty()) return;
        int toRemove = Math.max(1, trackedWater.size() / 50);
        Iterator<BlockPos> it = trackedWater.iterator();
        for (int n = 0; it.hasNext() && n < toRemove; n++) {
            BlockPos p = it.next();
            // Turns a block to air only if it is still water. Entries are dropped from tracking
            // either way.
            if (level.m_8055_(p).m_60713_(Blocks.f_49990_)) {
                level.m_46597_(p, Blocks.f_50016_.m_49966_());
            }
            it.remove();
        }
    }

    /**
     * Restores everything in one pass. A position that is no longer air is dropped when the map is
     * cleared, and its old block is not restored.
     */
    private void restoreBroken(ServerLevel level) {
        if (brokenBlocks.isEmpty()) return;
        for (Map.Entry<BlockPos, BlockState> e : brokenBlocks.entrySet()) {
            if (level.m_8055_(e.getKey()).m_60795_()) {
                level.m_46597_(e.getKey(), e.getValue());
            }
        }
        brokenBlocks.clear();
    }

    /**
     * Removes all tracked water at once, unlike the gradual recedeWater, then restores the tree
     * blocks.
     */
    private void clearAll(ServerLevel level) {
        for (BlockPos p : trackedWater) {
            if (level.m_8055_(p).m_60713_(Blocks.f_49990_)) {
                level.m_46597_(p, Blocks.f_50016_.m_49966_());
            }
        }
        trackedWater.clear();
        restoreBroken(level);
    }

    /**
     * Resets every command-set field to its default, sets the weather with both flags false, and
     * removes all placed water. It also clears manualOverride, so callers that want the storm held
     * at 0 set it back themselves.
     */
    private void calmAndCleanup(ServerLevel level) {
        manualOverride = false;
        manualLevel = 0;
        manualTsunami = false;
        manualFlood = false;
        lightningActive = true;
        windMul = 1.0;
        realWaterActive = false;
        affectRadiusOverride = -1;
        level.m_8606_(6000, 0, false, false);
        clearAll(level);
    }

    /**
     * Built fresh on every call, because callers append to the returned MutableComponent and a
     * shared one would keep collecting siblings.
     */
    private MutableComponent prefix() {
        return Component.m_237115_("typhoon.prefix").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
    }

    /**
     * Tiers are below 1000, 1000–2999, 3000–5999, 6000–8999, and 9000 and above.
     */
    private String warningKey(int level) {
        if (level < 1000) return "typhoon.level.low";
        if (level < 3000) return "typhoon.level.strong";
        if (level < 6000) return "typhoon.level.super";
        if (level < 9000) return "typhoon.level.doom";
        return "typhoon.level.ultimate";
    }

    // ============================================================
    // 命令
    // ============================================================
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // help, info and config have no requires clause, so anyone can run them. The others check
        // Config.commandPermissionLevel each time the predicate runs.
        event.getDispatcher().register(
            Commands.m_82127_("typhoon")
                .then(Commands.m_82127_("help").executes(ctx -> help(ctx.getSource())))
                .then(Commands.m_82127_("info").executes(ctx -> info(ctx.getSource())))

                .then(Commands.m_82127_("start")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82129_("intensity", IntegerArgumentType.integer(0, MAX_LEVEL))
                        .executes(ctx -> {
                            // The argument type already bounds the value to 0..MAX_LEVEL. Start 0
                            // leads to the calm path in onLevelChange on the next tick.
                            int lv = IntegerArgumentType.getInteger(ctx, "intensity");
                            manualOverride = true;
                            manualLevel = Mth.m_14045_(lv, 0, MAX_LEVEL);
                            // Forces an announcement on the next tick even when the level is
                            // unchanged.
                            lastEffectiveLevel = -1;
                            ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.start", manualLevel), true);
                            return 1;
                        })))

                .then(Commands.m_82127_("stop")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .executes(ctx -> {
                        calmAndCleanup(ctx.getSource().m_81377_().m_129783_());
                        // Like start 0: level 0, already announced, until start or setday.
                        manualOverride = true;
                        // It matches manualLevel 0, so the next tick sees no change and neither
                        // announces nor cleans up again.
                        lastEffectiveLevel = 0;
                        ctx.getSource().m_288197_(() -> Component.m_237115_("typhoon.stopped").m_130940_(ChatFormatting.GREEN), true);
                        return 1;
                    }))

                .then(Commands.m_82127_("radius")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82129_("value", IntegerArgumentType.integer(8, 128))
                        .executes(ctx -> {
                            // Kept until stop, reset or start 0 calls calmAndCleanup.
                            int v = IntegerArgumentType.getInteger(ctx, "value");
                            affectRadiusOverride = v;
                            ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.radius", v), true);
                            return 1;
                        })))

                .then(Commands.m_82127_("setday")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82129_("day", IntegerArgumentType.integer(1, MAX_DAY))
                        .executes(ctx -> {
                            int day = IntegerArgumentType.getInteger(ctx, "day");
                            ServerLevel lvl = ctx.getSource().m_81377_().m_129783_();
                            // (day − 1) × 24000 makes the day formula give back the same day. For
                            // example, day 5 → 96000 → 96000 / 24000 + 1 = 5.
                            lvl.m_8615_((day - 1) * 24000L);
                            // Leaves manual mode and forces an announcement at the new day's
                            // level.
                            manualOverride = false;
                            lastEffectiveLevel = -1;
                            ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.setday", day), true);
                            return 1;
                        })))

                .then(Commands.m_82127_("wind")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82129_("mult", IntegerArgumentType.integer(0, 200))
                        .executes(ctx -> {
                            int m = IntegerArgumentType.getInteger(ctx, "mult");
                            // An argument of 150 gives 1.5.
                            windMul = m / 100.0;
                            ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.wind", String.format("%.2f", windMul)), true);
                            return 1;
                        })))

                .then(Commands.m_82127_("tsunami")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82129_("state", StringArgumentType.word())
                        .executes(ctx -> {
                            String s = StringArgumentType.getString(ctx, "state");
                            // Only "on" in any case turns it on; any other word, such as "yes",
                            // turns it off.
                            manualTsunami = "on".equalsIgnoreCase(s);
                            ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.toggle",
                                "海啸", manualTsunami ? "开启" : "关闭"), true);
                            return 1;
                        })))

                .then(Commands.m_82127_("flood")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82129_("state", StringArgumentType.word())
                        .executes(ctx -> {
                            String s = StringArgumentType.getString(ctx, "state");
                            manualFlood = "on".equalsIgnoreCase(s);
                            ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.toggle",
                                "洪水", manualFlood ? "开启" : "关闭"), true);
                            return 1;
                        })))

                .then(Commands.m_82127_("lightning")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82129_("state", StringArgumentType.word())
                        .executes(ctx -> {
                            String s = StringArgumentType.getString(ctx, "state");
                            // Inverted test: only "off" turns lightning off, and any other word
                            // turns it on.
                            lightningActive = !"off".equalsIgnoreCase(s);
                            ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.toggle",
                                "雷击", lightningActive ? "开启" : "关闭"), true);
                            return 1;
                        })))

                .then(Commands.m_82127_("water")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .then(Commands.m_82127_("real")
                        .then(Commands.m_82129_("state", StringArgumentType.word())
                            .executes(ctx -> {
                                String s = StringArgumentType.getString(ctx, "state");
                                // As with tsunami and flood, only "on" turns it on.
                                realWaterActive = "on".equalsIgnoreCase(s);
                                ctx.getSource().m_288197_(() -> Component.m_237110_("typhoon.command.toggle",
                                    "真实水系统", realWaterActive ? "开启" : "关闭"), true);
                                return 1;
                            }))))

                .then(Commands.m_82127_("config")
                    .executes(ctx -> configPanel(ctx.getSource())))

                .then(Commands.m_82127_("reset")
                    .requires(src -> src.m_6761_(Config.commandPermissionLevel))
                    .executes(ctx -> {
                        // Unlike stop, this leaves natural mode on. If the day level equals
                        // lastEffectiveLevel there is no announcement, and the weather stays
                        // cleared until the next change or the 12000-tick renewal.
                        calmAndCleanup(ctx.getSource().m_81377_().m_129783_());
                        ctx.getSource().m_288197_(() -> Component.m_237115_("typhoon.reset.done").m_130940_(ChatFormatting.GREEN), true);
                        return 1;
                    }))
        );
    }

    private int help(CommandSourceStack src) {
        src.m_288197_(() -> prefix().m_7220_(Component.m_237115_("typhoon.help.title").m_130940_(ChatFormatting.GOLD)), false);
        // Each line is shown with "  /" in front.
        String[] lines = {
            "typhoon help", "typhoon info",
            "typhoon start <强度>", "typhoon stop",
            "typhoon radius <数值>", "typhoon tsunami on|off",
            "typhoon flood on|off",
            "typhoon lightning on|off",
            "typhoon water real on|off",
            "typhoon setday <天>",
            "typhoon wind <0-200>",
            "typhoon config", "typhoon reset"
        };
        for (String line : lines) {
            src.m_288197_(() -> Component.m_237113_("  /" + line).m_130940_(ChatFormatting.YELLOW), false);
        }
        return 1;
    }

    private int configPanel(CommandSourceStack src) {
        // Real water is shown as the combined state. The other toggles on the first line show only
        // the command values; config defaults are on the second line.
        boolean realWater = realWaterActive || Config.realWaterEnabled;
        // An empty literal is the root so the prefix is appended into a new component.
        MutableComponent c = Component.m_237113_("").m_7220_(prefix())
                .m_7220_(Component.m_237115_("typhoon.config.title").m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_("\n"))
                .m_7220_(Component.m_237110_("typhoon.command.info", cachedLevel,
                    manualOverride ? "手动" : "第 " + cachedDay + " 天").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("\n"))
                .m_7220_(Component.m_237113_(String.format(
                    "风力倍率: %.2f  影响半径: %d  海啸:%s 洪水:%s 雷击:%s 真实水:%s",
                    windMul, getRadius(),
                    manualTsunami ? "开" : "关", manualFlood ? "开" : "关",
                    lightningActive ? "开" : "关", realWater ? "开" : "关"))
                    .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\n"))
                .m_7220_(Component.m_237113_(String.format(
                    "配置: 总开关:%s 风力强度:%.2f 积水:%s 海啸默认:%s 洪水默认:%s 雷击:%s 真实水默认:%s 树木破坏:%s 渲染:%s 雾:%s 氛围音:%s 权限:%d",
                    Config.typhoonEnabled, Config.windStrength, Config.rainAccumulation,
                    Config.tsunamiEnabled, Config.floodEnabled, Config.lightningEnabled,
                    Config.realWaterEnabled, Config.treeBreakEnabled, Config.customWeatherRendering,
                    Config.fogEnabled, Config.bgmEnabled, Config.commandPermissionLevel))
                    .m_130940_(ChatFormatting.GRAY));
        src.m_288197_(() -> c, false);
        return 1;
    }

    private int info(CommandSourceStack src) {
        boolean realWater = realWaterActive || Config.realWaterEnabled;
        // Shows the day as cached on the last natural tick, not re-read from the world time.
        String mode = manualOverride ? "手动" : "第 " + cachedDay + " 天";
        Component msg = Component.m_237113_("").m_7220_(prefix())
                .m_7220_(Component.m_237110_("typhoon.command.info", cachedLevel, mode).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(
                    " | 海啸:" + (manualTsunami ? "开" : "关")
                    + " 洪水:" + (manualFlood ? "开" : "关")
                    + " 雷击:" + (lightningActive ? "开" : "关")
                    + " 真实水:" + (realWater ? "开" : "关"))
                    .m_130940_(ChatFormatting.GRAY));
        src.m_288197_(() -> msg, false);
        return 1;
    }
}
