// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GameType: only what the mod calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0), CREATIVE(1), ADVENTURE(2), SPECTATOR(3);

    private final int id;

    GameType(int id) {
        this.id = id;
    }

    public int getId() { return id; }
}
