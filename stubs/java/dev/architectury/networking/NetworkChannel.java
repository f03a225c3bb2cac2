// Stand-in for Architectury API's dev.architectury.networking.NetworkChannel: encodes each packet into a buffer,
// decodes the copy and hands it to the handler on the other side, in the same JVM.
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkChannel {
    private final ResourceLocation id;
    private final Map<Class<?>, MessageInfo<?>> messages = new HashMap<>();

    private NetworkChannel(ResourceLocation id) {
        this.id = id;
    }

    public static NetworkChannel create(ResourceLocation id) {
        return new NetworkChannel(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    public <T> void register(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
                             BiConsumer<T, Supplier<NetworkManager.PacketContext>> messageConsumer) {
        messages.put(type, new MessageInfo<>(encoder, decoder, messageConsumer));
    }

    public boolean isRegistered(Class<?> type) {
        return messages.containsKey(type);
    }

    /** The client sends: the server-side player of the connected client receives it. */
    public <T> void sendToServer(T message) {
        Minecraft client = Minecraft.m_91087_();
        deliver(message, client.serverPlayer());
    }

    /** The server sends to one player: the client that stands for that player receives it. */
    public <T> void sendToPlayer(ServerPlayer player, T message) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null || !client.f_91074_.m_20148_().equals(player.m_20148_())) return;
        deliver(message, client.f_91074_);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(T message, Player receiver) {
        MessageInfo<T> info = (MessageInfo<T>) messages.get(message.getClass());
        if (info == null) throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName() + " on " + id);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        info.encoder.accept(message, buf);
        T copy = info.decoder.apply(buf);
        NetworkManager.PacketContext context = new NetworkManager.PacketContext() {
            public Player getPlayer() { return receiver; }
            public void queue(Runnable runnable) { runnable.run(); }
        };
        info.handler.accept(copy, () -> context);
    }

    private record MessageInfo<T>(BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
                                  BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {
    }
}
