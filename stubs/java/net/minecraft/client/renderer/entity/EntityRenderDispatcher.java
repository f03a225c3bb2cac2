// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher: the camera is the client's camera entity (at the origin when there is none).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /** distanceToSqr: from the camera (the camera entity's eyes) to the entity. */
    public double m_114471_(Entity entity) {
        Entity camera = Minecraft.m_91087_().f_91075_;
        return entity.distanceToSqr(camera == null ? Vec3.ZERO : camera.getEyePosition());
    }

    /** cameraOrientation: the camera entity's yaw and pitch, as vanilla's Camera turns. */
    public Quaternionf m_253208_() {
        Entity camera = Minecraft.m_91087_().f_91075_;
        if (camera == null) return new Quaternionf();
        return new Quaternionf().rotationYXZ(-camera.m_146908_() * ((float) Math.PI / 180F), camera.m_146909_() * ((float) Math.PI / 180F), 0.0F);
    }
}
