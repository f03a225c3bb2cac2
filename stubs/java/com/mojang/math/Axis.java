// Stand-in for Mojang's blaze3d/math's com.mojang.math.Axis: only what the mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    public static final Axis f_252403_ = rad -> new Quaternionf().rotationZ(rad);
    Quaternionf rotation(float rad);
    default Quaternionf m_252961_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
