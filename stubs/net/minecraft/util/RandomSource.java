// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.util;

import java.util.Random;

/** A seeded random source, so runs with the same seed repeat. */
public class RandomSource {
    private final Random random;

    public RandomSource(long seed) {
        random = new Random(seed);
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public double m_188500_() {
        return random.nextDouble();
    }
}
