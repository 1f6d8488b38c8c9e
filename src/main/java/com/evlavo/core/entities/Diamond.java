/*
 * A stationary, animated pickup with id 5 that stores its value in the inherited damage field.
 * Either constructor builds a looping animation, derives a square collision box from the frame
 * size and starts playing it. Update then advances the animation by the map's update rate, and
 * Draw renders it at Position plus the camera offset. MoveBy, EntitieHit and Operate do nothing,
 * so a diamond never moves or reacts by itself.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Surface;

public class Diamond extends PowerUP{
	public AnimationPlayer sprite = new AnimationPlayer();
	SoundPlayer sndply = new SoundPlayer();
	public Diamond(Vector2 Pos, Image img, int val) {
		id = 5;
		damage = val;
		Position = Pos;
		anim = new Animation(img, Map.getFramerate(), 34, true);
		// The box is 80% of the frame width, centred horizontally and resting on the frame bottom.
		// Its height is also taken from the width. For example, a 40×40 frame gives width 32, left
		// 4, height 32 and top 8.
		int width = (int)(anim.FrameWidth()*0.8);
		int left = (int)(anim.FrameWidth() - width) / 2;
		int height = (int)(anim.FrameWidth() *0.8);
		int top = (int)(anim.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1.0f);
		sprite.PlayAnimation(anim);
	}
	/**
	 * Same setup as the first constructor, but it also sets name and passes 40 instead of 34 to
	 * Animation.
	 */
	public Diamond(Image img, Vector2 Pos, int val, String nam){
		name = nam;
		id = 5;
		Position = Pos;
		damage = val;
		anim = new Animation(img, Map.getFramerate(), 40, true);
		int width = (int)(anim.FrameWidth()*0.8);
		int left = (int)(anim.FrameWidth() - width) / 2;
		int height = (int)(anim.FrameWidth() *0.8);
		int top = (int)(anim.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1.0f);
		sprite.PlayAnimation(anim);
	}
	public Vector2 Position() {
		return Position;
	}

	@Override
	public Rectangle BoundingRectangle() {
		int left = Math.round(Position().X) + localBounds.Left;
        int top = Math.round(Position().Y) + localBounds.Top;
        return new Rectangle(left, top, localBounds.Width, localBounds.Height, 1.0f);
	}

	@Override
	public void MoveBy(Vector2 movement) {
		
	}

	@Override
	public void EntitieHit() {
		
	}

	@Override
	public void Operate(Object ob) {
		
	}

	@Override
	public void Update() {
		sprite.PlayAnimation(anim);
		sprite.updateAnimation(Map.getUpdaterate());
		
	}

	@Override
	public void Draw(Surface surf, Vector2 Offset) {
		Vector2 drawpos = new Vector2(Position().X + Offset.X, Position().Y + Offset.Y);
		sprite.Draw(surf, drawpos);
		
	}
	
}
