// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client's view of the level the
// connected player stands in; in this one JVM it reads the server level's blocks and entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source.m_46472_(), true, source.m_141937_(), source.getMaxBuildHeight() - source.m_141937_());
        this.source = source;
    }

    public ServerLevel source() { return source; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return source.m_8055_(pos); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return source.m_7702_(pos); }

    @Override
    public List<Entity> allEntities() { return source.allEntities(); }

    @Override
    public long m_46467_() { return source.m_46467_(); }

    @Override
    public long getDayTime() { return source.getDayTime(); }
}
