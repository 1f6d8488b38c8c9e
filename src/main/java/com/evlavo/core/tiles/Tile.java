package com.evlavo.core.tiles;

import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

/**
 * One cell of a level. Texture names its image in Dig.Imagenes. Collision codes: 0 floor, 1
 * wall, 2 hole, 3 exit.
 */
public abstract class Tile {
	public static final int Width = 40;
	public static final int Height = 40;

	public String Texture;
	public int Collision;
	public String name;

	public abstract void Draw(Surface surf, Vector2 position);

	public abstract void Update(float gameTime);
}
