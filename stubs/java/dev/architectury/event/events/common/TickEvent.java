// Stand-in for Architectury API's dev.architectury.event.events.common.TickEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public interface TickEvent<T> {
    Event<Player> PLAYER_POST = EventFactory.createLoop(Player.class);
    Event<ServerLevelTick> SERVER_LEVEL_POST = EventFactory.createLoop(ServerLevelTick.class);

    void tick(T instance);

    interface Player extends TickEvent<net.minecraft.world.entity.player.Player> {
    }

    interface LevelTick<T extends Level> extends TickEvent<T> {
    }

    interface ServerLevelTick extends LevelTick<ServerLevel> {
    }
}
