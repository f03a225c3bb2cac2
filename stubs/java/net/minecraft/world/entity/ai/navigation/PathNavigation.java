// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.PathNavigation: remembers where its mob is told to go (no path is computed and nothing moves it here).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 target;

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        return true;
    }

    /** stop */
    public void m_26573_() {
        this.target = null;
    }

    public Vec3 getTargetPos() {
        return target;
    }
}
