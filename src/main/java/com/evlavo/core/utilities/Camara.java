package com.evlavo.core.utilities;

import com.evlavo.core.Map;
import com.evlavo.core.tiles.Tile;

/**
 * The point of the map shown at the centre of the screen. While a direction flag is set,
 * update moves it a quarter tile, kept inside the map.
 */
public class Camara {
	public boolean left, right, up, down;
	Map map;
	Vector2 position;

	public Camara(Map map, Vector2 position) {
		this.map = map;
		this.position = position;
	}

	public Vector2 Position() {
		return position;
	}

	public void setPosition(Vector2 value) {
		position = value;
	}

	public void update() {
		float step = Tile.Width / 4;
		if (left)
			position.X -= step;
		if (right)
			position.X += step;
		if (up)
			position.Y -= step;
		if (down)
			position.Y += step;
		position.X = Math.max(0, Math.min(position.X, map.tilesToPixelsX(map.Width())));
		position.Y = Math.max(0, Math.min(position.Y, map.tilesToPixelsY(map.Height())));
	}
}
