package com.evlavo.core.utilities;

import playn.core.Sound;

/**
 * Plays sounds and stops the last one it played. A null sound is nothing to play.
 */
public class SoundPlayer {
	Sound current;

	public void Play(Sound sound, boolean looping) {
		if (sound == null)
			return;
		current = sound;
		sound.setLooping(looping);
		sound.play();
	}

	public void Stop() {
		if (current != null)
			current.stop();
	}
}
