/*
 * A tile with a fixed texture name and collision value that draws its image from the shared image
 * table and does nothing on Update.
 */
package com.evlavo.core.tiles;

import com.evlavo.core.Dig;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public class StaticTile extends Tile {

	public StaticTile(String texture, int collision) {

		Texture = texture;
		Collision = collision;

	}

	/**
	 * Also stores a name string.
	 */
	public StaticTile(String texture, int collision, String data) {

		Texture = texture;
		name = data;

		Collision = collision;

	}

	@Override
	public void Draw(Surface surf, Vector2 position) {
		// Drawing is skipped when the texture key has no image, so the tile is not shown.
		if (Dig.Imagenes.get(Texture) != null)
			surf.drawImage(Dig.Imagenes.get(Texture), position.X, position.Y);

	}

	@Override
	public void Update(float gameTime) {

	}

}
