// Stand-in for Minecraft 1.20.1's net.minecraft.locale.Language: the en_us strings the mod's tooltips look for;
// other vanilla item, block and entity keys read as their title-cased ids.
package net.minecraft.locale;

import java.util.Map;

public final class Language {
    private static final Map<String, String> EN_US = Map.ofEntries(
            Map.entry("item.modifiers.mainhand", "When in Main Hand:"),
            Map.entry("item.modifiers.offhand", "When in Off Hand:"),
            Map.entry("item.modifiers.head", "When on Head:"),
            Map.entry("item.modifiers.chest", "When on Body:"),
            Map.entry("item.modifiers.legs", "When on Legs:"),
            Map.entry("item.modifiers.feet", "When on Feet:"),
            Map.entry("attribute.modifier.plus.0", "+%s %s"),
            Map.entry("attribute.modifier.plus.1", "+%s%% %s"),
            Map.entry("attribute.modifier.plus.2", "+%s%% %s"),
            Map.entry("attribute.modifier.take.0", "-%s %s"),
            Map.entry("attribute.modifier.take.1", "-%s%% %s"),
            Map.entry("attribute.modifier.take.2", "-%s%% %s"),
            Map.entry("attribute.modifier.equals.0", "%s %s"),
            Map.entry("attribute.name.generic.attack_damage", "Attack Damage"),
            Map.entry("attribute.name.generic.attack_speed", "Attack Speed"),
            Map.entry("attribute.name.generic.armor", "Armor"),
            Map.entry("attribute.name.generic.armor_toughness", "Armor Toughness"),
            Map.entry("attribute.name.generic.knockback_resistance", "Knockback Resistance"),
            Map.entry("attribute.name.generic.max_health", "Max Health"),
            Map.entry("attribute.name.generic.movement_speed", "Speed"));

    private Language() {
    }

    public static String getOrDefault(String key) {
        String value = EN_US.get(key);
        if (value != null) return value;
        String[] parts = key.split("\\.");
        // A missing item, block or entity key becomes its title-cased id in this stub, e.g.
        // item.minecraft.iron_sword gives Iron Sword; Minecraft returns the key itself for any
        // missing entry.
        if (parts.length == 3 && parts[1].equals("minecraft") && (parts[0].equals("item") || parts[0].equals("block") || parts[0].equals("entity"))) {
            StringBuilder name = new StringBuilder();
            for (String word : parts[2].split("_")) {
                if (name.length() > 0) name.append(' ');
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return name.toString();
        }
        return key;
    }
}
