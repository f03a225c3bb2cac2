/*
 * Lets callers cast a thrown trident to read the item stack it carries.
 */
package com.example.template.extension;

import net.minecraft.world.item.ItemStack;

public interface ThrownTridentExtension {
    ItemStack getTridentItem();
}
