// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: a level of the in-memory server that ticks
// its entities and fires Architectury's SERVER_LEVEL_POST after each tick.
package net.minecraft.server.level;

import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, false, type.minY(), type.height());
        this.server = server;
    }

    @Override
    public ServerLevel getLevel() { return this; }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public StructureTemplateManager m_215082_() { return server.getStructureManager(); }

    public Iterable<Entity> m_8583_() { return List.copyOf(allEntities()); }

    public void m_8615_(long time) { dayTime = time; }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    /** A player or entity arriving from another level: Architectury's ADD fires for it too. */
    public void addDuringTeleport(Entity entity) {
        if (!EntityEvent.ADD.invoker().add(entity, this).isFalse()) {
            entity.setLevel(this);
            if (!allEntities().contains(entity)) allEntities().add(entity);
        }
    }

    /**
     * One game tick: time moves on, every entity but the players ticks (the removed and the dead are dropped), then
     * SERVER_LEVEL_POST. Players tick with their connection, after all levels (MinecraftServer.tickServer).
     */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(allEntities())) {
            if (e.isRemoved() || e instanceof ServerPlayer) continue;
            e.m_8119_();
        }
        allEntities().removeIf(e -> e.isRemoved() || e instanceof LivingEntity l && !(e instanceof ServerPlayer) && l.m_21223_() <= 0);
        TickEvent.SERVER_LEVEL_POST.invoker().tick(this);
    }
}
