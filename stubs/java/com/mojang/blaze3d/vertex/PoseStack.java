// Stand-in for Mojang's blaze3d/math's com.mojang.blaze3d.vertex.PoseStack: only what the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public void m_252781_(Quaternionf p0) {}
    public void m_252880_(float p0, float p1, float p2) {}
    public void m_85836_() {}
    public void m_85837_(double p0, double p1, double p2) {}
    public void m_85841_(float p0, float p1, float p2) {}
    public void m_85849_() {}
    public PoseStack.Pose m_85850_() { return null; }
    public static final class Pose {
        public Matrix4f m_252922_() { return null; }
    }
}
