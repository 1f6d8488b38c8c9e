/*
 * An animated tile that also stores its liquid type, map and tile coordinates, and runs a
 * wait-timer check after each animation update.
 */
package com.evlavo.core.tiles;

import com.evlavo.core.Map;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public class LiquidTile extends ActiveTile {

	public LiquidTile(String texture, int Col) {
		super(texture, Col);

	}

	public LiquidTile(String texture, int Collision, String type, Map map,
			int XPos, int YPos) {
		super(texture, Collision);
		this.AnimPlayer.PlayAnimation(Anim);

		this.map = map;

		this.liquidType = type;
		this.Texture = texture;
		this.x = XPos;
		this.y = YPos;
		// Threshold that checkAround compares with currenttime, which starts at zero.
		waittime = 80;
	}

	String liquidType;
	protected Map map;
	int x, y, waittime, currenttime;

	private void checkAround() {

		// Only an exact match with waittime resets the timer, which is zeroed and then incremented
		// to one.
		if (waittime == currenttime) {
			currenttime = 0;
			currenttime++;
		}
	}

	@Override
	public void Update(float gameTime) {

		// The animation is advanced before the timer check.
		super.Update(gameTime);
		checkAround();

	}

	@Override
	public void Draw(Surface surf, Vector2 position) {
		super.Draw(surf, position);
	}

}
