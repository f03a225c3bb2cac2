// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: no sound is played; the last one is kept.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private SoundInstance last;

    public void m_120367_(SoundInstance sound) {
        last = sound;
    }

    public SoundInstance lastPlayed() {
        return last;
    }
}
