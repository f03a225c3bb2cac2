/*
 * Client screen for ForgingTableMenu that draws the vanilla smithing texture as a backdrop, two
 * labels and one button. Clicking the button sends a ForgingActionPacket to the server through
 * NetworkHandler, holding the m_58899_() value of the menu's block entity and 0. The screen keeps
 * no state of its own. The button and the texture are both placed from f_97735_ and f_97736_, so
 * they stay aligned.
 */
package com.example.template.client.screen;

import com.example.template.block.menu.ForgingTableMenu;
import com.example.template.network.ForgingActionPacket;
import com.example.template.network.NetworkHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ForgingTableScreen extends AbstractContainerScreen<ForgingTableMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/smithing.png");

    public ForgingTableScreen(ForgingTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These 176 and 166 values are read back in m_7286_ as the drawn size and in m_280003_ to
        // place the second label.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        // The block entity is read when the button is clicked, not when it is built, and the
        // button sits 104 and 6 past the same corner the texture uses.
        Button btn = Button.m_253074_(Component.m_237113_("完成精锻"), b -> {
             // Send Packet
             NetworkHandler.sendToServer(new ForgingActionPacket(this.f_97732_.getBlockEntity().m_58899_(), 0));
        }).m_252987_(x + 104, y + 6, 60, 20).m_253136_();
        m_142416_(btn);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        // Resets the shader colour to opaque white so a tint left by earlier drawing does not
        // colour the texture.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        int x = this.f_97735_;
        int y = this.f_97736_;
        guiGraphics.m_280163_(TEXTURE, x, y, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 256, 256);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 60, 18, 4210752, false);
        // The second label's y comes from f_97727_, so with 166 it sits at 166 - 94 = 72 and moves
        // if that value changes.
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97727_ - 94, 4210752, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        // m_280273_ runs before the superclass pass and m_280072_ runs after it, so whatever
        // m_280072_ draws lands on top.
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
