// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemCooldowns: per-item cooldowns counted in the player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Mth;

public class ItemCooldowns {
    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return getCooldownPercent(item, 0.0F) > 0.0F;
    }

    /** The part of the item's cooldown still to run, 1 just after it starts, 0 when over. */
    public float getCooldownPercent(Item item, float partialTicks) {
        Cooldown cooldown = cooldowns.get(item);
        if (cooldown == null) return 0.0F;
        float total = (float) (cooldown.endTime - cooldown.startTime);
        float left = (float) cooldown.endTime - ((float) tickCount + partialTicks);
        return Mth.clamp(left / total, 0.0F, 1.0F);
    }

    public void tick() {
        tickCount++;
        // Unlike Minecraft, no onCooldownEnded or onCooldownStarted hooks are called.
        cooldowns.values().removeIf(c -> c.endTime <= tickCount);
    }

    /** addCooldown(item, ticks) */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
    }

    private record Cooldown(int startTime, int endTime) {
    }
}
