// Stand-in for the host (Minecraft with Forge): loads the mod the way the game does, runs one small
// world and takes typed commands. No renderer, physics, networking or saves.
package host;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

public class Launcher {
    private final Path gameDir;
    private final int permissionLevel;
    private final long seed;
    private final Consumer<String> out;
    private final Random clientRandom;

    private IEventBus modBus;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public Map<ParticleType<?>, ParticleProvider<?>> providers;
    /** Live client particles by particle id. */
    public final Map<String, List<Particle>> particles = new TreeMap<>();
    /** Each config file's text as last read, so that an edit on disk is noticed. */
    private final Map<ModConfig, String> configText = new LinkedHashMap<>();
    public ServerLevel level;
    public ServerPlayer player;
    public final List<Mob> mobs = new ArrayList<>();
    public final Set<BlockPos> tree = new HashSet<>();
    private ClientLevel clientLevel;
    private CommandSourceStack source;

    public Launcher(Path gameDir, int permissionLevel, long seed, Consumer<String> out) {
        this.gameDir = gameDir;
        this.permissionLevel = permissionLevel;
        this.seed = seed;
        this.out = out;
        this.clientRandom = new Random(seed);
    }

    /** Loads the mod named by META-INF/mods.toml, then opens the world. */
    public void start() throws Exception {
        Configurator.setRootLevel(Level.INFO);
        ClassLoader loader = Launcher.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        CommentedConfig toml = new TomlParser().parse(modsToml);
        // Only the first mod listed in the file is loaded, whereas FML loads every [[mods]] entry.
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        String lang = read("assets/" + modId + "/lang/en_us.json");
        MutableComponent.language = lang == null ? Map.of()
                : new Gson().fromJson(lang, new TypeToken<Map<String, String>>() { }.getType());

        // A new game: empty buses and registries.
        MinecraftForge.EVENT_BUS = new EventBus();
        ForgeRegistries.PARTICLE_TYPES.clear();
        modBus = new EventBus();
        ModLoadingContext.current = new FMLJavaModLoadingContext(modId, modBus);
        List<Class<?>> classes = classesBeside(modsToml, loader);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) c.getConstructor().newInstance();
        }
        // Client and server run in one process here, so subscribers of every Dist are registered.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().equals(modId)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // Posted once with no registry given, whereas Forge posts a RegisterEvent for each
        // registry in turn.
        modBus.post(new RegisterEvent());
        for (ModConfig config : ModLoadingContext.get().configs) {
            readConfig(config);
            modBus.post(new ModConfigEvent.Loading());
        }

        RegisterParticleProvidersEvent particleEvent = new RegisterParticleProvidersEvent();
        modBus.post(particleEvent);
        providers = particleEvent.providers;
        for (ParticleType<?> type : providers.keySet()) {
            String[] id = idOf(type).split(":");
            String json = read("assets/" + id[0] + "/particles/" + id[1] + ".json");
            if (json == null || !JsonParser.parseString(json).getAsJsonObject().has("textures")) {
                throw new IllegalStateException("No texture list for particle " + idOf(type));
            }
        }

        buildWorld();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** One console line: "tick N", or a command run as the player. */
    public void run(String line) throws IOException {
        // Changed config files are reread only here, before each console line, so direct tick()
        // calls never see an edit. Forge instead watches the config folder and reloads as files
        // change.
        reloadChangedConfigs();
        String input = line.strip();
        if (input.startsWith("/")) input = input.substring(1);
        if (input.isEmpty()) return;
        if (input.matches("tick \\d+")) {
            for (int n = Integer.parseInt(input.substring(5)); n > 0; n--) tick();
            out.accept(status());
            return;
        }
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            // A refusal becomes one "[error]" line holding the message alone, whereas the game
            // shows it to the player as red chat text that marks where parsing failed.
            out.accept("[error] " + e.getMessage());
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        // Time advances only after both events, so END handlers still see the old time. In the
        // game, the level tick between START and END advances it, and advances day time only while
        // the daylight-cycle rule is on.
        level.dayTime++;
        level.gameTime++;
        for (List<Particle> live : particles.values()) {
            live.removeIf(p -> {
                p.m_5989_();
                return p.removed;
            });
        }
    }

    public String status() {
        long bolts = level.entities.stream().filter(e -> e instanceof LightningBolt).count();
        StringBuilder s = new StringBuilder(String.format(
                "[status] day %d time %d | %s | water %d | tree blocks gone %d | lightning %d | sounds %d | particles",
                level.dayTime / 24000 + 1, level.dayTime, level.thundering ? "thunder" : level.raining ? "rain" : "clear",
                waterBlocks(), treeBlocksGone(), bolts, level.soundsPlayed));
        particles.forEach((id, live) -> s.append(' ').append(id).append('=').append(live.size()));
        for (int i = 0; i < mobs.size(); i++) {
            Vec3 v = mobs.get(i).m_20184_();
            s.append(String.format(" | mob%d %.1f hp, speed %.3f", i + 1, mobs.get(i).health,
                    Math.hypot(v.f_82479_, v.f_82481_)));
        }
        return s.toString();
    }

    public long waterBlocks() {
        return level.blocks.values().stream().filter(s -> s.m_60713_(Blocks.f_49990_)).count();
    }

    public long treeBlocksGone() {
        return tree.stream().filter(p -> level.m_8055_(p).m_60795_()).count();
    }

    /** Flat ground at y 63 with a 5x5 pit under the player, a tree, and three mobs (one far off). */
    private void buildWorld() {
        level = new ServerLevel(seed, new LevelData(0, 64, 0));
        clientLevel = new ClientLevel(new RandomSource(seed + 1));
        int px = 20;
        int pz = 0;
        Block ground = new Block();
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                if (Math.abs(x) > 2 || Math.abs(z) > 2) level.m_46597_(new BlockPos(px + x, 63, pz + z), ground.m_49966_());
            }
        }
        Block log = new RotatedPillarBlock();
        Block leaves = new LeavesBlock();
        for (int y = 64; y <= 69; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    boolean trunk = x == 0 && z == 0 && y <= 68;
                    boolean crown = y >= 67 && (y < 69 || Math.abs(x) <= 1 && Math.abs(z) <= 1);
                    if (!trunk && !crown) continue;
                    BlockPos pos = new BlockPos(px + 5 + x, y, pz + 3 + z);
                    level.m_46597_(pos, (trunk ? log : leaves).m_49966_());
                    tree.add(pos);
                }
            }
        }
        player = new ServerPlayer(level, new ServerGamePacketListenerImpl(this::receive));
        player.m_6027_(px + 0.5, 64, pz + 0.5);
        level.players.add(player);
        level.m_7967_(player);
        for (double[] at : new double[][] {{px - 4.5, pz + 2.5}, {px + 3.5, pz - 6.5}, {px + 200.5, pz + 0.5}}) {
            Mob mob = new Mob(new EntityType<>(), level);
            mob.m_6027_(at[0], 64, at[1]);
            level.m_7967_(mob);
            mobs.add(mob);
        }
        source = new CommandSourceStack(player, permissionLevel, new MinecraftServer(level));
    }

    /** The player's client: shows chat and titles, and creates the particles the server sends. */
    @SuppressWarnings("unchecked")
    private void receive(Object message) {
        if (message instanceof Component c) out.accept("[chat] " + c.getString());
        if (message instanceof ClientboundSetTitleTextPacket p) out.accept("[title] " + p.text().getString());
        if (message instanceof ClientboundSetSubtitleTextPacket p) out.accept("[subtitle] " + p.text().getString());
        if (message instanceof ClientboundLevelParticlesPacket p) {
            ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(p.particle());
            List<Particle> live = particles.computeIfAbsent(idOf(p.particle()), k -> new ArrayList<>());
            // A count of zero creates no particle here, whereas the game then spawns one particle
            // whose velocity is the offsets times the speed.
            for (int i = 0; i < p.count(); i++) {
                live.add(provider.create(p.particle(), clientLevel, p.x() + clientRandom.nextGaussian() * p.dx(),
                        p.y() + clientRandom.nextGaussian() * p.dy(), p.z() + clientRandom.nextGaussian() * p.dz(),
                        clientRandom.nextGaussian() * p.speed(), clientRandom.nextGaussian() * p.speed(),
                        clientRandom.nextGaussian() * p.speed()));
            }
        }
    }

    private Path configFile(ModConfig config) {
        return gameDir.resolve("config").resolve(config.fileName);
    }

    private void readConfig(ModConfig config) throws IOException {
        Path file = configFile(config);
        Files.createDirectories(file.getParent());
        config.spec.load(file);
        configText.put(config, Files.readString(file));
    }

    private void reloadChangedConfigs() throws IOException {
        for (ModConfig config : configText.keySet()) {
            Path file = configFile(config);
            if (Files.exists(file) && Files.readString(file).equals(configText.get(config))) continue;
            readConfig(config);
            modBus.post(new ModConfigEvent.Reloading());
        }
    }

    private static String idOf(Object particleType) {
        return ForgeRegistries.PARTICLE_TYPES.entrySet().stream().filter(e -> e.getValue() == particleType)
                .map(Map.Entry::getKey).findFirst().orElseThrow();
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Every class in the class path folder that holds the given resource. */
    private static List<Class<?>> classesBeside(URL resource, ClassLoader loader) throws Exception {
        Path root = Path.of(resource.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }

    /** Options: --dir FOLDER (default run), --permission LEVEL (default 2), --seed N (default fixed). */
    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        int permission = 2;
        long seed = 20260801L;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--dir" -> dir = Path.of(args[i + 1]);
                case "--permission" -> permission = Integer.parseInt(args[i + 1]);
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        PrintStream console = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Launcher launcher = new Launcher(dir, permission, seed, console::println);
        launcher.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) launcher.run(line);
    }
}
