/*
 * Same getPersistentData contract as EntityExtension, declared as a separate, unrelated type.
 */
package com.example.template.extension;

import net.minecraft.nbt.CompoundTag;

public interface PlayerExtension {
    CompoundTag getPersistentData();
}
