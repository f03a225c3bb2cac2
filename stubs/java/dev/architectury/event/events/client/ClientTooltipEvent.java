// Stand-in for Architectury API's dev.architectury.event.events.client.ClientTooltipEvent.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface ClientTooltipEvent {
    Event<Item> ITEM = EventFactory.createLoop(Item.class);

    interface Item {
        void append(ItemStack stack, List<Component> lines, TooltipFlag flag);
    }
}
