// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    SoundSource m_8070_();

    float m_7769_();
}
