// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkAccess: a 16x16 column of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkAccess {
    private final Level level;
    private final int x;
    private final int z;

    public ChunkAccess(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }

    public int getZ() { return z; }

    public Level getLevel() { return level; }
}
