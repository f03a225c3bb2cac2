// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ShieldItem.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ShieldItem extends Item implements Equipable {
    public ShieldItem(Properties properties) {
        // Minecraft also registers a dispenser behaviour here.
        super(properties);
    }

    @Override
    public EquipmentSlot m_40402_() {
        return EquipmentSlot.OFFHAND;
    }
}
