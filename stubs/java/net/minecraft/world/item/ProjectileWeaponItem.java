// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ProjectileWeaponItem: only what the mod calls.
package net.minecraft.world.item;


public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }
}
