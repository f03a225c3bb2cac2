/*
 * Six rarities in ascending order, each carrying display text, a chat colour and a tier number
 * from 0 to 5 that matches its declaration position.
 */
package com.example.template.monster;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public enum MonsterRarity {
    COMMON("普通", ChatFormatting.WHITE, 0),
    UNCOMMON("罕见", ChatFormatting.GREEN, 1),
    RARE("稀有", ChatFormatting.BLUE, 2),
    EPIC("史诗", ChatFormatting.DARK_PURPLE, 3),
    LEGENDARY("传说", ChatFormatting.GOLD, 4),
    MYTHIC("神话", ChatFormatting.RED, 5);

    /**
     * Display text returned by getName and getDisplayName; it is separate from Enum.name(), which
     * MonsterLevelHandler writes into tags and custom names.
     */
    private final String name;
    private final ChatFormatting color;
    private final int tier;

    MonsterRarity(String name, ChatFormatting color, int tier) {
        this.name = name;
        this.color = color;
        this.tier = tier;
    }

    public String getName() {
        return name;
    }

    public ChatFormatting getColor() {
        return color;
    }
    
    public int getTier() {
        return tier;
    }

    public MutableComponent getDisplayName() {
        return Component.m_237113_(name).m_130940_(color);
    }
}
