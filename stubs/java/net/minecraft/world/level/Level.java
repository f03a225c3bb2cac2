// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (with the members of its reader/writer/getter
// interfaces): block states and block entities by position (flat stone below y 64, air above, unless set),
// entities, game time and weather, all in memory.
package net.minecraft.world.level;

import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypeTest;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final int GROUND_TOP = 63;
    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int height;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    private BlockPos sharedSpawnPos = new BlockPos(0, GROUND_TOP + 1, 0);

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minBuildHeight, int height) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public boolean m_5776_() { return f_46443_; }

    public MinecraftServer m_7654_() { return null; }

    public RandomSource m_213780_() { return f_46441_; }

    public DamageSources damageSources() { return damageSources; }

    public long m_46467_() { return gameTime; }

    public long getDayTime() { return dayTime; }

    /**
     * Vanilla asks whether sky darkening is under 4, and fixed-time dimensions have no day; here
     * only the time of day counts.
     */
    public boolean isDay() { return dayTime % 24000L < 13000L; }

    public boolean m_46471_() { return raining; }

    public void setRaining(boolean raining) { this.raining = raining; }

    public BlockPos m_220360_() { return sharedSpawnPos; }

    public WorldBorder m_6857_() { return worldBorder; }

    public ChunkSource m_7726_() { return chunkSource; }

    public ChunkAccess m_6325_(int chunkX, int chunkZ) { return chunkSource.m_7587_(chunkX, chunkZ, null, true); }

    /**
     * The position is ignored; vanilla derives this from difficulty, time, the chunk's inhabited
     * time and moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public int m_141937_() { return minBuildHeight; }

    public int getMaxBuildHeight() { return minBuildHeight + height; }

    public int m_5736_() { return GROUND_TOP; }

    /**
     * Every position is plains here.
     */
    public Holder<Biome> m_204166_(BlockPos pos) { return Biome.PLAINS; }

    // --- blocks

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.m_123342_();
        return y <= GROUND_TOP && y >= minBuildHeight ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /**
     * The flags are ignored and the new block's onPlace is not called; vanilla uses the flags for
     * neighbour updates and client syncing.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < minBuildHeight || pos.m_123342_() >= getMaxBuildHeight()) return false;
        pos = pos.immutable();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            BlockEntity be = blockEntities.remove(pos);
            if (be != null) be.setRemoved();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) setBlockEntity(created);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        // This always sets air; vanilla puts back the position's fluid, so a waterlogged block
        // leaves water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.m_58899_(), be);
    }

    /** Highest block that is not air, plus one (the column's surface). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= minBuildHeight; y--) {
            BlockState s = m_8055_(new BlockPos(x, y, z));
            // Heightmap types other than MOTION_BLOCKING all count any non-air block, so
            // OCEAN_FLOOR and MOTION_BLOCKING_NO_LEAVES differ from vanilla.
            if (!s.m_60795_() && (type != Heightmap.Types.MOTION_BLOCKING || s.m_280296_() || !s.m_60819_().m_76178_())) return y + 1;
        }
        return minBuildHeight;
    }

    public boolean m_46861_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()); }

    /** A plain brightness: sky light by day where the sky is seen, dark otherwise. */
    public int m_46803_(BlockPos pos) { return m_46861_(pos) ? (isDay() ? 15 : 4) : 0; }

    /** Steps along the ray and answers the first block that is not air (and, with Fluid.NONE, not a fluid). */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.m_82546_(from);
        double len = Math.sqrt(d.m_82556_());
        int steps = (int) Math.ceil(len / 0.1);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = BlockPos.containing(p);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState s = m_8055_(pos);
            boolean fluid = !s.m_60819_().m_76178_();
            // The hit face is always UP and the location is a 0.1-step sample, not vanilla's exact
            // face and point on the block's shape.
            if (!s.m_60795_() && (!fluid || ctx.fluid() != ClipContext.Fluid.NONE)) return new BlockHitResult(p, Direction.UP, pos, false);
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }

    // --- entities

    public List<Entity> allEntities() { return entities; }

    public boolean m_7967_(Entity entity) {
        if (EntityEvent.ADD.invoker().add(entity, this).isFalse()) return false;
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public Entity m_6815_(int id) {
        for (Entity e : allEntities()) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) players.add(p);
        return players;
    }

    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(allEntities())) {
            T t = test.tryCast(e);
            if (t != null && e.m_20191_().intersects(box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(allEntities())) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /**
     * Spectators are included; vanilla leaves them out here.
     */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /**
     * Spectators are included, unlike vanilla.
     */
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6443_(Entity.class, box, e -> e != except); }

    // --- effects of the world

    /** An explosion that hurts entities around it (vanilla's falloff) and breaks no block. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        explosion.explode();
        return explosion;
    }

    /**
     * The body is empty, so no sound is played; vanilla's server sends it to nearby players.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
