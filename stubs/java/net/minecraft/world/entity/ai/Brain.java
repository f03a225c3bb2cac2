// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.Brain: memories by type, some of them expiring after a number of ticks (no behaviours or sensors run here).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();

    /** setMemoryWithExpiry */
    public <U> void m_21882_(MemoryModuleType<U> type, U value, long timeToLive) {
        // Any type is stored here, unlike Minecraft's Brain, which ignores memory types not
        // registered with it.
        if (value == null) eraseMemory(type);
        else memories.put(type, new Memory(value, timeToLive));
    }

    /** eraseMemory */
    public <U> void m_21936_(MemoryModuleType<U> type) {
        eraseMemory(type);
    }

    private void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    /** One tick: expiring memories count down and are forgotten at zero. */
    public void tick() {
        Iterator<Memory> it = memories.values().iterator();
        while (it.hasNext()) {
            Memory memory = it.next();
            if (memory.timeToLive == Long.MAX_VALUE) continue;
            if (--memory.timeToLive <= 0) it.remove();
        }
    }

    private static final class Memory {
        final Object value;
        long timeToLive;

        Memory(Object value, long timeToLive) {
            this.value = value;
            this.timeToLive = timeToLive;
        }
    }
}
