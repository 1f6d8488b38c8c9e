/*
 * Builds and starts an animation from the texture when one is given. A null texture leaves anim
 * unset, and the Position argument is never used.
 */
package com.evlavo.core.entities;

import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;

public class Entity {
	public Image img;
	public AnimationPlayer amp = new AnimationPlayer();
	public Animation anim;
	public Entity(Image texture, Vector2 Position){
		if(texture != null){
			anim = new Animation(texture,6, 101 ,true);
			amp.PlayAnimation(anim);
		}
	}
}
