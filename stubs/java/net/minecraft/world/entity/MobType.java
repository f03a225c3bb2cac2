// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.MobType: the creature families (undead, arthropods...).
package net.minecraft.world.entity;

/**
 * Creature families compared by identity; vanilla's have no name or toString.
 */
public class MobType {
    public static final MobType UNDEFINED = new MobType("undefined");
    public static final MobType f_21641_ = new MobType("undead");
    public static final MobType ARTHROPOD = new MobType("arthropod");
    public static final MobType ILLAGER = new MobType("illager");
    public static final MobType WATER = new MobType("water");

    private final String name;

    private MobType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
