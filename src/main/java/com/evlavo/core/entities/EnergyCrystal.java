/*
 * An entity whose hooks are all empty. It has no position, animation or collision box,
 * BoundingRectangle returns null, and Update, Draw, MoveBy, Operate and the hit and collide
 * handlers do nothing.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public class EnergyCrystal extends Object{
	public Rectangle tileBounds;
	public Rectangle localBounds;
	public Rectangle innerBounds;
	public Vector2 moveto = new Vector2(0,0);
	public AnimationPlayer sprite = new AnimationPlayer();
	SoundPlayer sndply = new SoundPlayer();
	
	public EnergyCrystal(){
		
	}
	
	@Override
	public Rectangle BoundingRectangle() {
		
		// Any caller testing overlap against this entity gets null instead of a rectangle.
		return null;
		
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
		
		
	}

	@Override
	public void Update(float update) {
		
		
	}

	@Override
	public void Draw(Surface surf, Vector2 Offset) {
		
		
	}
	
	@Override
	public void EntitieHit(int dam){
		
	}

}
