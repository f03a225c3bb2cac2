// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderer: decides whether an entity's name tag shows; draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;

    protected EntityRenderer(EntityRenderDispatcher dispatcher) {
        this.f_114476_ = dispatcher;
    }

    /** shouldShowName: the entity's custom name is set to be visible (no crosshair pick here). */
    protected boolean m_6512_(T entity) {
        return entity.isCustomNameVisible();
    }

    /** renderNameTag: draws nothing (no renderer). */
    protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }
}
