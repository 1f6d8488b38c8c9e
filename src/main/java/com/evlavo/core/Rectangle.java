package com.evlavo.core;

import com.evlavo.core.utilities.Vector2;

/**
 * An axis-aligned rectangle in pixels, y growing down. The fifth constructor argument is a
 * weight that the callers pass along; it changes no geometry.
 */
public class Rectangle {
	public int Left;
	public int Top;
	public int Width;
	public int Height;

	public Rectangle(int left, int top, int width, int height, float weight) {
		Left = left;
		Top = top;
		Width = width;
		Height = height;
	}

	public int Left() {
		return Left;
	}

	public int Right() {
		return Left + Width;
	}

	public int Top() {
		return Top;
	}

	public int Bottom() {
		return Top + Height;
	}

	public boolean Intersects(Rectangle other) {
		return other.Left() < Right() && Left() < other.Right() && other.Top() < Bottom()
				&& Top() < other.Bottom();
	}

	/**
	 * How far a overlaps b on each axis, signed so that adding it to a's position moves a out of
	 * b. Both are zero when the rectangles do not overlap.
	 */
	public static Vector2 GetIntersectionDepth(Rectangle a, Rectangle b) {
		float halfWidthA = a.Width / 2f;
		float halfHeightA = a.Height / 2f;
		float halfWidthB = b.Width / 2f;
		float halfHeightB = b.Height / 2f;
		float distanceX = (a.Left + halfWidthA) - (b.Left + halfWidthB);
		float distanceY = (a.Top + halfHeightA) - (b.Top + halfHeightB);
		float minDistanceX = halfWidthA + halfWidthB;
		float minDistanceY = halfHeightA + halfHeightB;
		if (Math.abs(distanceX) >= minDistanceX || Math.abs(distanceY) >= minDistanceY)
			return new Vector2(0, 0);
		float depthX = distanceX > 0 ? minDistanceX - distanceX : -minDistanceX - distanceX;
		float depthY = distanceY > 0 ? minDistanceY - distanceY : -minDistanceY - distanceY;
		return new Vector2(depthX, depthY);
	}
}
