/*
 * A key box that sits idle until Operate marks it busy. It then plays an opening animation once,
 * followed by a dust animation, and flags itself for removal when the dust ends. Update drives
 * this sequence and advances the animation by the time it is given. Draw renders the box at
 * Position plus the camera offset. The collision box covers the whole idle frame.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Surface;

public class Door extends Object{
	public boolean end;
	public AnimationPlayer sprite = new AnimationPlayer();
	public Rectangle localBounds;
	
	public Door(Vector2 Pos, Map map){
		type = 5;
		Position = Pos;
		idleAnimation = new Animation(Dig.Imagenes.get("keybox"), Map.getFramerate()*2, 40, true);
		killAnimation = new Animation(Dig.Imagenes.get("keyboxopen"), Map.getFramerate()*2, 40, false);
		extraAnimation = new Animation(Dig.Imagenes.get("dust"), Map.getFramerate()*2, 40, false);
		sprite = new AnimationPlayer();
		sprite.PlayAnimation(idleAnimation);
		int width = (int)(idleAnimation.FrameWidth());
		int left = (int)(idleAnimation.FrameWidth() - width) / 2;
		int height = (int)(idleAnimation.FrameHeight());
		// Width and height equal the frame size, so left and top both come out 0.
		int top = (int)(idleAnimation.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1.0f);
	}
	
	/**
	 * Builds only the idle animation. The opening and dust animations are created only by the map
	 * constructor.
	 */
	public Door(Image img,Vector2 position){
		idleAnimation = new Animation(img, Map.getFramerate()*2, 40, true);
		type = 5;
		Position = position;
		sprite = new AnimationPlayer();
		sprite.PlayAnimation(idleAnimation);
		int width = (int)(idleAnimation.FrameWidth());
		int left = (int)(idleAnimation.FrameWidth() - width) / 2;
		int height = (int)(idleAnimation.FrameHeight());
		int top = (int)(idleAnimation.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1.0f);
	}

	@Override
	public Rectangle BoundingRectangle() {
		int left = Math.round(Position().X) + localBounds.Left;
        int top = Math.round(Position().Y) + localBounds.Top;
        return new Rectangle(left, top, localBounds.Width, localBounds.Height, 1.0f);
	}

	@Override
	public Vector2 Position() {
		return Position;
	}

	@Override
	public void MoveBy(Vector2 movement) {
		
	}

	@Override
	public void CollideVertical() {
		
	}

	@Override
	public void CollideHorizontal() {
		
	}

	@Override
	public void Operate() {
		busy = true;
	}

	@Override
	public void Update(float update) {
		// busy starts the sequence and end separates the opening stage from the dust stage. Each
		// stage ends when the player reaches the last frame of its animation. The player keeps
		// advancing by update after every branch.
		if(!busy){
			sprite.PlayAnimation(idleAnimation);
		}else{
			if(end == false){
				sprite.PlayAnimation(killAnimation);
				if (sprite.FrameIndex() >= killAnimation.FrameCount() -1){
					end = true;
				}
			}else{
				sprite.PlayAnimation(extraAnimation);
				if (sprite.FrameIndex() >= extraAnimation.FrameCount() -1){
					removeme = true;
				}
			}
			
		}
		sprite.updateAnimation(update);
	}

	@Override
	public void Draw(Surface surf, Vector2 Offset) {
		Vector2 drawpos = new Vector2(Position.X + Offset.X, Position.Y + Offset.Y);
		sprite.Draw(surf, drawpos);
	}

	@Override
	public void EntitieHit(int dam) {
		
	}

}
