/*
 * Pairs an image with an x, y position set in the constructor.
 */
package com.evlavo.core;

import playn.core.Image;

public class MenuImage {

	Image imagen;

	float x, y;

	public MenuImage(Image i, float _x, float _y) {
		imagen = i;
		x = _x;
		y = _y;
	}
}
