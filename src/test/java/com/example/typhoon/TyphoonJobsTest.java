/*
 * Drives the mod end to end through the host Launcher. Each test starts a fresh game in a JUnit
 * temporary folder, types console lines, and checks the printed text along with the world, mobs
 * and particles the host exposes. Every printed line is appended to lines in order, so positions
 * and counts cover all output since start. start must come first, since the other helpers read
 * game, and a config edit takes effect at the next run call.
 */
package com.example.typhoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, run as the launcher runs it: loaded by the host, commands typed, ticks passing. */
class TyphoonJobsTest {
    @TempDir
    Path dir;
    final List<String> lines = new ArrayList<>();
    Launcher game;

    /** Starts a game in the temporary folder, with these lines in its config file when any are given. */
    private void start(int permission, String... config) throws Exception {
        // With no lines given, nothing is written here; the game then makes the file itself with
        // its defaults, which the loading test reads back.
        if (config.length > 0) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), String.join("\n", config));
        }
        // The seed is fixed at 1 so random draws repeat between runs, and the exact rain count of
        // 23 below depends on that.
        game = new Launcher(dir, permission, 1L, lines::add);
        game.start();
    }

    private void run(String... commands) throws Exception {
        for (String command : commands) game.run(command);
    }

    private Path configFile() {
        return dir.resolve("config/typhoonsim-common.toml");
    }

    private void editConfig(String from, String to) throws Exception {
        // This is a plain text replacement that expects the file's "key = value" spelling; if from
        // is not found, the file stays unchanged and nothing fails.
        Files.writeString(configFile(), Files.readString(configFile()).replace(from, to));
    }

    private List<Entity> bolts() {
        return game.level.entities.stream().filter(e -> e instanceof LightningBolt).toList();
    }

    private static double speed(Entity e) {
        // Gives horizontal speed only, from the x and z velocity: a velocity of (0.3, -0.5, 0.4)
        // gives 0.5.
        return Math.hypot(e.m_20184_().f_82479_, e.m_20184_().f_82481_);
    }

    private String last() {
        return lines.get(lines.size() - 1);
    }

    @Test
    void loadingRegistersConfigParticlesProvidersAndCommands() throws Exception {
        start(2);
        assertTrue(ForgeRegistries.PARTICLE_TYPES.keySet().containsAll(List.of("typhoonsim:typhoon_rain", "typhoonsim:typhoon_foam")));
        assertEquals(2, game.providers.size());
        String file = Files.readString(configFile());
        assertTrue(file.contains("windStrength = 1.0") && file.contains("commandPermissionLevel = 2"), file);
        run("typhoon help");
        assertTrue(lines.contains("[chat]   /typhoon reset"), lines::toString);
    }

    @Test
    void configCorrectsOutOfRangeValuesAndReloadsEdits() throws Exception {
        // Both values are outside their ranges, so 5.0 is expected to be clamped to 2.0 and -3 to
        // 0, with the corrected value written back to the file.
        start(2, "windStrength = 5.0", "particleCap = -3");
        assertEquals(2.0, Config.windStrength);
        assertEquals(0, Config.particleCap);
        assertTrue(Files.readString(configFile()).contains("windStrength = 2.0"));
        editConfig("entityUpdateInterval = 10", "entityUpdateInterval = 7");
        run("typhoon info");
        assertEquals(7, Config.entityUpdateInterval);
    }

    @Test
    void naturalGrowthAnnouncesEachNewLevelOnce() throws Exception {
        start(2);
        // 50000 ticks falls on day 3, because the status counts days as dayTime / 24000 + 1 and
        // 50000 / 24000 = 2.
        game.level.m_8615_(50000);
        run("tick 30");
        assertEquals(List.of("[chat] [Typhoon] A tropical storm is forming: light wind and rain (below 1000).",
                "[subtitle] Day 3 - intensity 300", "[title] Typhoon warning"), lines.subList(0, 3));
        // Exactly four lines after 30 ticks means the level was announced once, followed only by
        // the status line of "tick 30".
        assertTrue(last().startsWith("[status]") && lines.size() == 4, lines::toString);
        assertTrue(game.level.raining && !game.level.thundering);
        // 9 * 24000 = 216000, which is the first tick of day 10.
        game.level.m_8615_(9 * 24000);
        run("tick 1");
        assertTrue(lines.contains("[subtitle] Day 10 - intensity 1000"));
        assertTrue(game.level.thundering);
    }

    @Test
    void commandsCheckTheirArgumentsAndChangeTheStorm() throws Exception {
        start(2);
        run("typhoon start 5000", "tick 1", "typhoon info");
        assertTrue(last().contains("Intensity 5000 (手动)"), last());
        run("typhoon start 20000", "typhoon wind 300", "typhoon start", "typhoon start many", "tick 1", "typhoon info");
        // Four commands are refused: two values out of range, start with no number, and a word
        // that is not an integer. The unchanged intensity shows that none of them took effect.
        assertEquals(4, lines.stream().filter(l -> l.startsWith("[error]")).count(), lines::toString);
        assertTrue(last().contains("Intensity 5000 (手动)"), last());
        run("typhoon setday 5", "tick 1");
        // 96001 is (5 - 1) * 24000 for the start of day 5, plus the one tick run after it.
        assertEquals(96001, game.level.dayTime);
        assertTrue(lines.contains("[subtitle] Day 5 - intensity 500"));
        run("typhoon radius 16", "typhoon wind 150", "typhoon tsunami on", "typhoon flood on", "typhoon lightning off",
                "typhoon config");
        assertTrue(last().contains("风力倍率: 1.50  影响半径: 16  海啸:开 洪水:开 雷击:关"), last());
        run("typhoon stop", "tick 1", "typhoon config");
        // Stop ends the rain. The config line after it shows that radius, wind and the three
        // switches are back at their defaults.
        assertFalse(game.level.raining);
        assertTrue(last().contains("Intensity 0 (手动)"), last());
        assertTrue(last().contains("风力倍率: 1.00  影响半径: 48  海啸:关 洪水:关 雷击:开"), last());
        run("typhoon start 3000", "tick 1", "typhoon start 0", "tick 2", "typhoon info");
        assertFalse(game.level.raining);
        assertTrue(last().contains("Intensity 0 (手动)"), last());
    }

    @Test
    void playersBelowThePermissionLevelOnlyRead() throws Exception {
        start(0);
        run("typhoon start 100", "typhoon info", "typhoon config");
        // At permission 0 the start command is refused, while info and config still print.
        assertTrue(lines.get(0).startsWith("[error]"), lines::toString);
        assertTrue(lines.get(1).contains("Intensity 0") && lines.get(2).contains("Typhoon settings"), lines::toString);
    }

    @Test
    void windPushesLivingThingsNearPlayersAlongTheWind() throws Exception {
        start(2);
        run("typhoon start 10000", "tick 10");
        // Mobs 0 and 1 stand a few blocks from the player, and mob 2 stands about 200 blocks away.
        Vec3 mob = game.mobs.get(0).m_20184_();
        Vec3 player = game.player.m_20184_();
        assertTrue(speed(game.mobs.get(0)) > speed(game.player) && speed(game.player) > 0);
        // A zero cross product of the horizontal velocities means they are parallel, and the
        // positive dot product below means they point the same way.
        assertEquals(0, mob.f_82479_ * player.f_82481_ - mob.f_82481_ * player.f_82479_, 1e-12);
        assertTrue(mob.f_82479_ * player.f_82479_ + mob.f_82481_ * player.f_82481_ > 0);
        assertEquals(0, speed(game.mobs.get(2)));
        double pushed = speed(game.mobs.get(0));
        game.mobs.get(0).m_20334_(0, 0, 0);
        run("typhoon tsunami on", "tick 10");
        assertTrue(speed(game.mobs.get(0)) > 2 * pushed);
        game.mobs.get(0).m_20334_(0, 0, 0);
        run("typhoon wind 0", "tick 10");
        assertEquals(0, speed(game.mobs.get(0)));
    }

    @Test
    void lightningStrikesNearThePlayerAndHurtsMobsUnderOpenSky() throws Exception {
        start(2, "lightningChance = 1.0");
        run("typhoon start 5000", "tick 410");
        // With lightningChance at 1.0, 410 ticks at intensity 5000 must give at least one bolt,
        // and each bolt must fall within 10 blocks of the player on x and z.
        assertFalse(bolts().isEmpty());
        for (Entity bolt : bolts()) {
            assertTrue(Math.abs(bolt.m_20185_() - game.player.m_20185_()) <= 10
                    && Math.abs(bolt.m_20189_() - game.player.m_20189_()) <= 10);
        }
        assertEquals(20.0F, game.mobs.get(0).health);
        int struck = bolts().size();
        run("typhoon lightning off", "typhoon start 10000", "tick 800");
        // No new bolt falls while lightning is off, yet mob 0 loses health at intensity 10000,
        // while mob 2, far away, keeps all 20.
        assertEquals(struck, bolts().size());
        assertTrue(game.mobs.get(0).health < 20.0F);
        assertEquals(20.0F, game.mobs.get(2).health);
    }

    @Test
    void realWaterFloodAndTsunamiPlaceWaterThatStopRemoves() throws Exception {
        start(2);
        run("typhoon water real on", "typhoon start 3000", "tick 200");
        assertTrue(game.waterBlocks() > 0);
        assertFalse(game.particles.get("typhoonsim:typhoon_foam").isEmpty());
        run("typhoon stop", "typhoon flood on", "typhoon start 2000", "tick 200");
        // These four cells lie in the 5x5 pit under the player, where the ground layer at y 63 has
        // no block.
        for (int[] cell : new int[][] {{19, -1}, {19, 1}, {21, -1}, {21, 1}}) {
            assertTrue(game.level.m_8055_(new BlockPos(cell[0], 63, cell[1])).m_60713_(Blocks.f_49990_));
        }
        run("typhoon stop", "typhoon tsunami on", "typhoon start 3000", "tick 10");
        // The ground tops out at y 63, so water at y 65 stands above it.
        assertTrue(game.level.blocks.entrySet().stream()
                .anyMatch(e -> e.getKey().y() == 65 && e.getValue().m_60713_(Blocks.f_49990_)));
        run("typhoon stop");
        assertEquals(0, game.waterBlocks());
    }

    @Test
    void treesBreakInTheStormAndComeBackBelow1000OrOnReset() throws Exception {
        start(2, "treeBreakEnabled = true", "entityUpdateInterval = 1");
        // Radius 8 still reaches the tree, whose trunk stands about 5 blocks from the player (dx
        // 4.5, dz 2.5).
        run("typhoon radius 8", "typhoon start 9000", "tick 1000");
        assertTrue(game.treeBlocksGone() > 0);
        run("typhoon reset");
        assertEquals(0, game.treeBlocksGone());
        run("typhoon radius 8", "typhoon start 9000", "tick 1000");
        assertTrue(game.treeBlocksGone() > 0);
        // Day 1 brings the intensity below 1000, and the broken blocks are expected back within 20
        // ticks.
        run("typhoon setday 1", "tick 20");
        assertEquals(0, game.treeBlocksGone());
    }

    @Test
    void rainFallsFoamRisesAndSoundsPlay() throws Exception {
        start(2);
        run("typhoon start 5000", "tick 10");
        List<Particle> rain = game.particles.get("typhoonsim:typhoon_rain");
        // The count 23 holds only for seed 1 and the client's random spawn offsets.
        assertEquals(23, rain.size());
        assertEquals(1, game.level.soundsPlayed);
        Particle drop = rain.get(0);
        double y = drop.f_107213_;
        // game.tick() goes straight to the host, so it prints no status line and rereads no
        // config.
        game.tick();
        assertTrue(drop.f_107213_ < y);
        for (int i = 0; i < 50; i++) game.tick();
        // Fifty-one ticks after the first reading, the drop must be gone from the live list, so it
        // lives fewer than 51 ticks.
        assertFalse(rain.contains(drop));

        run("typhoon water real on", "tick 10");
        Particle foam = game.particles.get("typhoonsim:typhoon_foam").get(0);
        y = foam.f_107213_;
        float alpha = foam.f_107230_;
        game.tick();
        assertTrue(foam.f_107213_ > y && foam.f_107230_ < alpha);

        editConfig("customWeatherRendering = true", "customWeatherRendering = false");
        run("tick 100");
        assertTrue(rain.isEmpty());
    }

    @Test
    void waterRecedesBelow1000AndNothingRunsWithTheMasterSwitchOff() throws Exception {
        start(2);
        run("typhoon water real on", "typhoon start 3000", "tick 400");
        long placed = game.waterBlocks();
        run("typhoon setday 1", "tick 40");
        assertTrue(game.waterBlocks() < placed && game.waterBlocks() > 0);
        editConfig("typhoonEnabled = true", "typhoonEnabled = false");
        game.mobs.get(0).m_20334_(0, 0, 0);
        lines.clear();
        run("typhoon setday 20", "tick 200");
        assertEquals(0, game.waterBlocks());
        assertEquals(0, speed(game.mobs.get(0)));
        // Two lines are printed, one of them the status line of "tick 200", so no storm
        // announcement appears for day 20.
        assertEquals(2, lines.size(), lines::toString);
    }
}
