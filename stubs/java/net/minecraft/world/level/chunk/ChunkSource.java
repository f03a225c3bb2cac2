// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkSource: every chunk is in memory already.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        return new ChunkAccess(level, x, z);
    }
}
