/*
 * A tile drawn as a looping animation built from its texture image, with the static texture image
 * then drawn over the current frame. Update replays the same animation and advances it by the
 * given time.
 */
package com.evlavo.core.tiles;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public class ActiveTile extends Tile {

	public ActiveTile() {

	}

	/**
	 * The texture name is the key into the shared image table for both the animation and the
	 * overlay image.
	 */
	public ActiveTile(String texture, int Col) {
		Collision = Col;
		Texture = texture;
		Anim = new Animation(Dig.Imagenes.get(texture), Map.getFramerate(), 40,
				true);
		AnimPlayer.PlayAnimation(Anim);

	}

	AnimationPlayer AnimPlayer = new AnimationPlayer();
	Animation Anim;

	@Override
	public void Draw(Surface surf, Vector2 position) {

		AnimPlayer.Draw(surf, position);
		surf.drawImage(Dig.Imagenes.get(Texture), position.X, position.Y);

	}

	@Override
	public void Update(float gameTime) {

		AnimPlayer.PlayAnimation(Anim);
		AnimPlayer.updateAnimation(gameTime);
	}

}
