/*
 * Carries a forging action from a client to the server as a block position plus an int action
 * type. On receipt, apply forwards the action to CommonClass.processForgingAction only when the
 * sender's open menu is a ForgingTableMenu whose block entity sits at that position. A packet that
 * names any other position does nothing.
 */
package com.example.template.network;

import com.example.template.CommonClass;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.menu.ForgingTableMenu;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ForgingActionPacket {
    private final BlockPos pos;
    private final int actionType;

    public ForgingActionPacket(BlockPos pos, int actionType) {
        this.pos = pos;
        this.actionType = actionType;
    }

    /**
     * Unlike the other packets' static encoders, this is an instance method. The method reference
     * in NetworkHandler still fits because the packet becomes the receiver. The write order here
     * must match the reads in decode.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeInt(actionType);
    }

    public static ForgingActionPacket decode(FriendlyByteBuf buf) {
        return new ForgingActionPacket(buf.m_130135_(), buf.readInt());
    }

    public static void apply(ForgingActionPacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            ServerPlayer player = (ServerPlayer) context.getPlayer();
            
            // Check if player is actually using the menu at the right pos
            AbstractContainerMenu menu = player.f_36096_;
            if (menu instanceof ForgingTableMenu forgingMenu) {
                 ForgingTableBlockEntity be = forgingMenu.getBlockEntity();
                 // Comparing the block entity's position with the packet's position ties the
                 // action to the table whose menu is actually open.
                 if (be.m_58899_().equals(packet.pos)) {
                     CommonClass.processForgingAction(player, be, packet.actionType);
                 }
            }
        });
    }
}
