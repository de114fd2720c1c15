// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.storage.LevelData;

/** The overworld on the server: time, weather, players, entities and the sounds played. */
public class ServerLevel extends Level {
    public final List<ServerPlayer> players = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    private final LevelData levelData;
    public long dayTime;
    public long gameTime;
    public boolean raining;
    public boolean thundering;
    public int soundsPlayed;

    public ServerLevel(long seed, LevelData levelData) {
        super(new RandomSource(seed));
        this.levelData = levelData;
    }

    public ResourceKey<Level> m_46472_() {
        return Level.f_46428_;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void m_8615_(long time) {
        dayTime = time;
    }

    public long m_46467_() {
        return gameTime;
    }

    public List<ServerPlayer> m_6907_() {
        return players;
    }

    /**
     * Keeps only the two flags and ignores both durations, unlike Minecraft, which also stores
     * them.
     */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public LevelData m_6106_() {
        return levelData;
    }

    public LevelEntityGetter<Entity> m_142646_() {
        return () -> List.copyOf(entities);
    }

    public DamageSources m_269111_() {
        return new DamageSources();
    }

    /** Sends the particles to every player's client; returns how many players got them. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        // Every player gets the packet at any distance; Minecraft skips players out of range.
        for (ServerPlayer p : players) {
            p.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(particle, x, y, z, count, dx, dy, dz, speed));
        }
        return players.size();
    }

    public void m_6263_(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        // Only counts the call, where Minecraft also sends the sound to players nearby.
        soundsPlayed++;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }
}
