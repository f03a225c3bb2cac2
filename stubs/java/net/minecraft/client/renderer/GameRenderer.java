// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer: the one shader the mod names (nothing is drawn with it).
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance();

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return POSITION_TEX_SHADER; }
}
