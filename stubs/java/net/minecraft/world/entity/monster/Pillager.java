// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Pillager: only what the mod calls.
package net.minecraft.world.entity.monster;


public class Pillager extends Monster {
}
