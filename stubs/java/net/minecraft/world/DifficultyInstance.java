// Stand-in for Minecraft 1.20.1's net.minecraft.world.DifficultyInstance: the local difficulty at Normal, growing with the level's age as vanilla computes it.
package net.minecraft.world;

import net.minecraft.util.Mth;

public class DifficultyInstance {
    /** Difficulty id of Normal, the stand-in world's difficulty. */
    private static final int NORMAL = 2;
    private final float effectiveDifficulty;

    public DifficultyInstance(long levelTime) {
        this.effectiveDifficulty = calculateDifficulty(NORMAL, levelTime, 0L, 0.0F);
    }

    /** getEffectiveDifficulty */
    public float m_19048_() {
        return effectiveDifficulty;
    }

    /** isHarderThan */
    public boolean m_19049_(float value) {
        return effectiveDifficulty > value;
    }

    /** getSpecialMultiplier */
    public float m_19057_() {
        if (effectiveDifficulty < 2.0F) return 0.0F;
        return effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F;
    }

    private static float calculateDifficulty(int difficulty, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        if (difficulty == 0) return 0.0F;
        boolean hard = difficulty == 3;
        float f = 0.75F;
        float timeFactor = Mth.clamp(((float) levelTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        f += timeFactor;
        float local = Mth.clamp((float) chunkInhabitedTime / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        local += Mth.clamp(moonBrightness * 0.25F, 0.0F, timeFactor);
        if (difficulty == 1) local *= 0.5F;
        f += local;
        return (float) difficulty * f;
    }
}
