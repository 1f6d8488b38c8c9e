/*
 * A stationary pickup with id 4 that plays a looping animation and draws it at its position plus a
 * scroll offset. Its collision box is one full animation frame placed at that position, and its
 * movement, operation and hit handlers do nothing. One constructor loads the image from the shared
 * image table and shifts the spot; the other takes an image directly.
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

public class Llave extends PowerUP {
	public AnimationPlayer sprite = new AnimationPlayer();
	 public float frametime = 25;
	 Map mapa;
	 public Rectangle localBounds;

	 public Llave(Map map, Vector2 Pos) {
			id=4;
			Position=Pos;
			// Pos is stored, not copied, so this shift of 10 right and 5 down also moves the
			// caller's vector.
			Position.X+=10;
			Position.Y+=5;
			mapa=map;
			anim = new Animation(Dig.Imagenes.get("llave"), Map.getFramerate(), 14, true);
			sprite.PlayAnimation(anim);
			int width = (int) anim.FrameWidth();
			// Width equals the frame width, so the casts make left and top exactly 0, and the box
			// covers the whole frame.
			int left = (int) (anim.FrameWidth() - width) / 2;
			int height = (int) anim.FrameHeight();
			int top = (int) (anim.FrameHeight() - height);
			localBounds = new Rectangle( left, top, width, height,1);
			removeme=false;
		}
	 /**
	  * Builds the pickup without a map: no shift is applied and mapa stays null.
	  */
	 public Llave(Image img, Vector2 Pos) {
		 	id=4;
		 	Position=Pos;
			this.anim = new Animation(img,Map.getFramerate(), 14, true);
			this.sprite.PlayAnimation(this.anim);
			int width = (int) this.anim.FrameWidth();
			int left = (int) (this.anim.FrameWidth() - width) / 2;
			int height = (int) this.anim.FrameHeight();
			int top = (int) (this.anim.FrameHeight() - height);
			this.localBounds = new Rectangle( left, top, width, height,1);	        
		}
	@Override
	public Rectangle BoundingRectangle() {
		// The local box is shifted by the rounded position; a position of (12.6, 4.2) with zero
		// offsets puts the box corner at (13, 4).
		int left = Math.round(this.Position().X) + localBounds.Left;
        int top = Math.round(this.Position().Y) + localBounds.Top;
 return new Rectangle(left, top, localBounds.Width, localBounds.Height,1);
}
	public Vector2 Position(){
		return this.Position;
	}
	@Override
	public void MoveBy(Vector2 movement) {
		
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
	 public void Draw(Surface surf,Vector2 Offset)
     {
 		Vector2 drawpos = new Vector2(Position().X + Offset.X, Position().Y + Offset.Y);
         sprite.Draw(surf,drawpos);
     }
	@Override
	public void EntitieHit() {
		
	}
	
}
