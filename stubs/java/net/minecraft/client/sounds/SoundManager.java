// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: no sound is played.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void m_120367_(SoundInstance sound) {
    }
}
