package com.evlavo.core.utilities;

/**
 * A mutable pair of floats: a position in pixels, a size, or a tile coordinate.
 */
public class Vector2 {
	public float X;
	public float Y;

	public Vector2(float x, float y) {
		X = x;
		Y = y;
	}
}
