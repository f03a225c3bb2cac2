// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: a seeded random backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Seeded passes each call to a java.util.Random; create() seeds it from a multiplied counter mixed
 * with System.nanoTime.
 */
public interface RandomSource {
    static RandomSource create() {
        return new Seeded(Seeded.uniqueSeed());
    }

    static RandomSource create(long seed) {
        return new Seeded(seed);
    }

    /** setSeed */
    void m_188584_(long seed);

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextInt(origin, bound): origin inclusive, bound exclusive. */
    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + m_188503_(bound - origin);
    }

    /** triangle(mode, deviation): mode + deviation * (nextDouble - nextDouble). */
    default double m_216328_(double mode, double deviation) {
        return mode + deviation * (m_188500_() - m_188500_());
    }

    final class Seeded implements RandomSource {
        private static final AtomicLong SEED_UNIQUIFIER = new AtomicLong(8682522807148012L);
        private final Random random;

        private Seeded(long seed) {
            this.random = new Random(seed);
        }

        private static long uniqueSeed() {
            return SEED_UNIQUIFIER.updateAndGet(s -> s * 1181783497276652981L) ^ System.nanoTime();
        }

        @Override
        public void m_188584_(long seed) { random.setSeed(seed); }

        @Override
        public int m_188503_(int bound) { return random.nextInt(bound); }

        @Override
        public long m_188505_() { return random.nextLong(); }

        @Override
        public boolean m_188499_() { return random.nextBoolean(); }

        @Override
        public float m_188501_() { return random.nextFloat(); }

        @Override
        public double m_188500_() { return random.nextDouble(); }
    }
}
