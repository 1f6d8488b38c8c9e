package com.evlavo.core.utilities;

import playn.core.Image;

/**
 * A strip of frames laid left to right in one image. Every frame is frameWidth pixels wide and
 * as high as the image.
 */
public class Animation {
	Image texture;
	float frameTime;
	int frameWidth;
	boolean looping;

	public Animation(Image texture, float frameTime, int frameWidth, boolean looping) {
		this.texture = texture;
		this.frameTime = frameTime;
		this.frameWidth = frameWidth;
		this.looping = looping;
	}

	public Image Texture() {
		return texture;
	}

	public float FrameTime() {
		return frameTime;
	}

	public boolean IsLooping() {
		return looping;
	}

	public int FrameCount() {
		return Math.max(1, (int) (texture.width() / frameWidth));
	}

	public float FrameWidth() {
		return frameWidth;
	}

	public float FrameHeight() {
		return texture.height();
	}
}
