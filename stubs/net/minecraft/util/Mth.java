// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.util;

public class Mth {
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** The largest int not above the value. */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
