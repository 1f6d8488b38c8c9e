package com.evlavo.core.utilities;

import playn.core.Surface;

/**
 * Plays one Animation at a time and draws its current frame.
 */
public class AnimationPlayer {
	Animation animation;
	int frameIndex;
	float time;

	/** Starting the animation that is already playing keeps its frame. */
	public void PlayAnimation(Animation anim) {
		if (animation == anim)
			return;
		animation = anim;
		frameIndex = 0;
		time = 0;
	}

	public int FrameIndex() {
		return frameIndex;
	}

	/**
	 * Adds the elapsed time and moves on one frame once it reaches the frame time, so an update
	 * steps at most one frame. A looping animation wraps to its first frame; any other stops on
	 * its last.
	 */
	public void updateAnimation(float elapsed) {
		if (animation == null)
			return;
		time += elapsed;
		if (time >= animation.FrameTime()) {
			time = 0;
			if (animation.IsLooping())
				frameIndex = (frameIndex + 1) % animation.FrameCount();
			else
				frameIndex = Math.min(frameIndex + 1, animation.FrameCount() - 1);
		}
	}

	public void Draw(Surface surf, Vector2 position) {
		if (animation == null || animation.Texture() == null)
			return;
		float w = animation.FrameWidth();
		float h = animation.FrameHeight();
		surf.drawImage(animation.Texture(), position.X, position.Y, w, h, frameIndex * w, 0, w, h);
	}
}
