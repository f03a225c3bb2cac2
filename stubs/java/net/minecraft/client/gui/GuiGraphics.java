// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: draws nothing; drawString answers where the text ends, as vanilla's does.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import java.util.List;

public class GuiGraphics {
    public void m_280163_(ResourceLocation p0, int p1, int p2, float p3, float p4, int p5, int p6, int p7, int p8) {}
    private final PoseStack pose = new PoseStack();
    public PoseStack m_280168_() { return pose; }
    public void m_280315_(int p0, int p1, int p2, int p3) {}
    public int m_280430_(Font p0, Component p1, int p2, int p3, int p4) { return m_280614_(p0, p1, p2, p3, p4, true); }
    public void m_280480_(ItemStack p0, int p1, int p2) {}
    public int m_280488_(Font p0, String p1, int p2, int p3, int p4) { return p2 + p0.width(p1) + 1; }
    public void m_280509_(int p0, int p1, int p2, int p3, int p4) {}
    public int m_280614_(Font p0, Component p1, int p2, int p3, int p4, boolean p5) { return p2 + p0.m_92852_(p1) + (p5 ? 1 : 0); }
    public void m_280653_(Font p0, Component p1, int p2, int p3, int p4) {}
    public void m_280656_(int p0, int p1, int p2, int p3) {}
    public void m_280666_(Font p0, List<Component> p1, int p2, int p3) {}
}
