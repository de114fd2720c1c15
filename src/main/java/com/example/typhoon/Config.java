/*
 * Declares the mod's common configuration with Forge's config spec builder and mirrors each entry
 * into a plain public static field. The private spec values are defined first, then the spec is
 * built from the shared builder once all of them exist, and the mod registers SPEC when it is
 * constructed. When Forge loads or reloads the file, bake copies every spec value into its
 * matching public field, so other code reads those fields rather than the spec. Until the first
 * load event, the fields hold their initializer values, which match the defaults given to define.
 */
package com.example.typhoon;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = TyphoonSimulator.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Shared builder: each define below appends an entry to it in declaration order, and every
     * entry must be added before SPEC is built.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static {
        BUILDER.comment("台风模拟器 配置 (typhoonsim)");
    }

    // ===================== 暴露配置项 =====================
    private static final ForgeConfigSpec.BooleanValue TYPHOON_ENABLED =
            BUILDER.comment("是否启用台风模拟器主逻辑")
                    .define("typhoonEnabled", true);

    /**
     * The range bounds let Forge correct out-of-range file values before bake reads them; the same
     * holds for every defineInRange entry below.
     */
    private static final ForgeConfigSpec.DoubleValue WIND_STRENGTH =
            BUILDER.comment("风力强度倍率 (0.0 = 无风, 2.0 = 两倍)")
                    .defineInRange("windStrength", 1.0, 0.0, 2.0);

    private static final ForgeConfigSpec.BooleanValue RAIN_ACCUMULATION =
            BUILDER.comment("启用降雨积水：在低洼空气处生成临时水（仅替换为空气，可自动回退，默认关闭以防破坏地形）")
                    .define("rainAccumulation", false);

    private static final ForgeConfigSpec.BooleanValue TSUNAMI_ENABLED =
            BUILDER.comment("默认启用海啸衍生灾害（也可被 /typhoon tsunami 指令覆盖，默认关闭）")
                    .define("tsunamiEnabled", false);

    private static final ForgeConfigSpec.BooleanValue FLOOD_ENABLED =
            BUILDER.comment("默认启用极端暴雨洪水（默认关闭）")
                    .define("floodEnabled", false);

    private static final ForgeConfigSpec.BooleanValue LIGHTNING_ENABLED =
            BUILDER.comment("启用定向雷击")
                    .define("lightningEnabled", true);

    private static final ForgeConfigSpec.DoubleValue LIGHTNING_CHANCE =
            BUILDER.comment("每次雷击判定触发概率 (0.0-1.0)")
                    .defineInRange("lightningChance", 0.02, 0.0, 1.0);

    private static final ForgeConfigSpec.BooleanValue CUSTOM_WEATHER_RENDERING =
            BUILDER.comment("启用模组自定义天气渲染（关闭后不再发射模组粒子，可兼容 Iris / OptiFine 光影，避免闪烁）")
                    .define("customWeatherRendering", true);

    /**
     * The minimum is 1 tick, so a zero interval cannot come from the file.
     */
    private static final ForgeConfigSpec.IntValue ENTITY_UPDATE_INTERVAL =
            BUILDER.comment("实体受力更新间隔（游戏刻），越大越省性能")
                    .defineInRange("entityUpdateInterval", 10, 1, 100);

    private static final ForgeConfigSpec.IntValue PARTICLE_CAP =
            BUILDER.comment("每个玩家每次最多发射的粒子数（0 = 不发射）")
                    .defineInRange("particleCap", 40, 0, 200);

    private static final ForgeConfigSpec.IntValue COMMAND_PERMISSION_LEVEL =
            BUILDER.comment("管理员指令所需权限等级（0 = 所有玩家, 2 = OP, 4 = 服主）")
                    .defineInRange("commandPermissionLevel", 2, 0, 4);

    private static final ForgeConfigSpec.BooleanValue REAL_WATER_ENABLED =
            BUILDER.comment("启用真实流体水系统（动态水流/积水/海啸，默认关闭以防影响性能与原版存档）")
                    .define("realWaterEnabled", false);

    private static final ForgeConfigSpec.IntValue AFFECT_RADIUS =
            BUILDER.comment("台风影响半径（方块），也是风力/水体/雾气作用范围")
                    .defineInRange("affectRadius", 48, 8, 128);

    private static final ForgeConfigSpec.BooleanValue TREE_BREAK_ENABLED =
            BUILDER.comment("启用树木/方块风力破坏（仅破坏树叶/原木且可回退，默认关闭）")
                    .define("treeBreakEnabled", false);

    private static final ForgeConfigSpec.BooleanValue FOG_ENABLED =
            BUILDER.comment("极端天气下启用浓雾暗化环境（依赖原版天气渲染）")
                    .define("fogEnabled", true);

    private static final ForgeConfigSpec.BooleanValue BGM_ENABLED =
            BUILDER.comment("启用氛围环境音（循环原版环境音，默认开启）")
                    .define("bgmEnabled", true);

    // 是否启用台风主逻辑（默认 true，作为总开关）
    public static boolean typhoonEnabled = true;

    // 风力强度倍率，0.0~2.0
    // 默认 1.0，2.0 表示两倍
    public static double windStrength = 1.0;

    // 是否启用降雨积水（生成临时水方块，默认关闭以防破坏地形）
    public static boolean rainAccumulation = false;

    // 是否默认启用海啸等极端水灾（也可被指令覆盖，默认关闭）
    public static boolean tsunamiEnabled = false;
    // 是否默认启用洪水（默认关闭）
    public static boolean floodEnabled = false;

    // 是否启用雷击
    public static boolean lightningEnabled = true;
    // 每次雷击触发概率
    public static double lightningChance = 0.02;

    // 是否启用模组自定义天气渲染（false = 关闭模组粒子，只用原版天气，可兼容 Iris/OptiFine 光影）
    public static boolean customWeatherRendering = true;

    // 实体受力更新间隔（游戏刻），越大越省性能
    public static int entityUpdateInterval = 10;

    // 每个玩家每次最多发射的粒子数（0 = 不发射）
    public static int particleCap = 40;

    // 管理员指令权限等级（0=所有人, 2=OP, 4=服主）
    public static int commandPermissionLevel = 2;

    // 是否启用真实流体水系统（动态水流/积水/海啸，默认关闭）
    public static boolean realWaterEnabled = false;

    // 台风影响半径（方块），也是风力/水体/雾气的作用范围
    public static int affectRadius = 48;

    // 是否启用树木/方块风力破坏（仅破坏树叶/原木且可回退，默认关闭）
    public static boolean treeBreakEnabled = false;
    // 极端天气下是否启用浓雾暗化环境（默认开启）
    public static boolean fogEnabled = true;
    // 是否启用氛围环境音（默认开启，循环原版环境音）
    public static boolean bgmEnabled = true;

    /**
     * Static initializers run top to bottom, so this line must stay below every define; an entry
     * defined after it would not be part of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Fires when the file is first read; bake then fills the public fields, which until now held
     * only their coded defaults.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) {
        bake();
    }

    /**
     * Fires when Forge reloads the file, such as after it is edited, so the new values reach the
     * public fields without a restart.
     */
    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event) {
        bake();
    }

    /**
     * Copies each spec value into its mirror field. A new option needs a spec entry, a public
     * field and a line here; without the line, its field stays at the coded default.
     */
    private static void bake() {
        typhoonEnabled = TYPHOON_ENABLED.get();
        windStrength = WIND_STRENGTH.get();
        rainAccumulation = RAIN_ACCUMULATION.get();
        tsunamiEnabled = TSUNAMI_ENABLED.get();
        floodEnabled = FLOOD_ENABLED.get();
        lightningEnabled = LIGHTNING_ENABLED.get();
        lightningChance = LIGHTNING_CHANCE.get();
        customWeatherRendering = CUSTOM_WEATHER_RENDERING.get();
        entityUpdateInterval = ENTITY_UPDATE_INTERVAL.get();
        particleCap = PARTICLE_CAP.get();
        commandPermissionLevel = COMMAND_PERMISSION_LEVEL.get();
        realWaterEnabled = REAL_WATER_ENABLED.get();
        affectRadius = AFFECT_RADIUS.get();
        treeBreakEnabled = TREE_BREAK_ENABLED.get();
        fogEnabled = FOG_ENABLED.get();
        bgmEnabled = BGM_ENABLED.get();
    }
}
