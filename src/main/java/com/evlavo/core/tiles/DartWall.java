/*
 * A tile that draws a fixed image and, on every Update call, appends a new BulletWall to the map's
 * enemy list carrying its direction.
 */
package com.evlavo.core.tiles;

import com.evlavo.core.Map;
import com.evlavo.core.entities.enemies.BulletWall;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Surface;

public class DartWall extends Tile {

	/**
	 * dir is passed unchanged to each BulletWall.
	 */
	public DartWall(Map mapa, Image texture, int col, int dir) {
		super();
		map = mapa;
		image = texture;
		Collision = col;
		direction = dir;
	}

	Map map;
	Image image;
	int direction;

	@Override
	public void Draw(Surface surf, Vector2 position) {
		surf.drawImage(image, position.X, position.Y);
	}

	@Override
	public void Update(float gameTime) {

		map.Enemies.add(new BulletWall(null, direction, null, map));
	}

}
