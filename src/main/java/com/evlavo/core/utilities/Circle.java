package com.evlavo.core.utilities;

/**
 * A circle whose centre the touch wedges are measured from. Only the centre counts for the
 * angles; the radius the callers give is not kept.
 */
public class Circle {
	Vector2 center;

	public Circle(Vector2 center, float radius) {
		this.center = center;
	}

	public void setCenter(float x, float y) {
		center = new Vector2(x, y);
	}

	/**
	 * The angle of the point around the centre in degrees, from -180 to 180, in screen
	 * coordinates (y grows down): 0 is right, -90 up, 90 down.
	 */
	public float getGrade(Vector2 point) {
		return (float) Math.toDegrees(Math.atan2(point.Y - center.Y, point.X - center.X));
	}
}
