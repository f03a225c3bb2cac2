// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Phantom: only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;

public class Phantom extends Mob implements Enemy {
}
