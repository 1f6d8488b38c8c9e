/*
 * A projectile or pickup that, when not still, moves 4 pixels per update in one of four
 * directions. It flags itself for removal once it passes the map's first or last tile. Each update
 * with a map tests it against tiles, the map's enemies and the map's objects. A hit pushes it out,
 * passes 1 to the other entity's EntitieHit and sets collided. From then on it plays a one-shot
 * hit animation, and at that animation's last frame it plays a sound and sets removeme. The
 * image-only constructor builds a still tool with no map, which Update leaves untouched.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Surface;

public class Tool extends PowerUP {
	/**
	 * Set by any tile, enemy or object hit and never cleared in this class, so the tool stops
	 * travelling for good.
	 */
	boolean collided;
	/**
	 * 0 subtracts 4 from X, 1 subtracts 4 from Y, 2 adds 4 to X and 3 adds 4 to Y; any other value
	 * leaves it in place.
	 */
	int direction;
	SoundPlayer sndply = new SoundPlayer();
	Map map;

	 public Tool(Vector2 Pos,int direct,Map mapa,boolean st) {
			still=st;
			Position=Pos;
			map=mapa;
			direction=direct;
			id=1;
			LoadContent();
			sprite.PlayAnimation(anim);
		}
	 /**
	  * still keeps its default of false, so this tool always travels; the map comes from the
	  * player.
	  */
	 public Tool(Vector2 Pos,int direct,Player play) {
			Position=Pos;
			map=play.map();
			direction=direct;
			id=1;
			LoadContent();
			sprite.PlayAnimation(anim);
		}
	 /**
	  * still is true and map stays null, so Update does neither movement nor collision; the box is
	  * the full frame, as in Llave.
	  */
	 public Tool(Image img, Vector2 Pos) {
		 id=1;
		 still=true;
		 Position=Pos;
			this.anim = new Animation(img, Map.getFramerate(), 30, true);
			this.sprite.PlayAnimation(this.anim);
			int width = (int) this.anim.FrameWidth();
			int left = (int) (this.anim.FrameWidth() - width) / 2;
			int height = (int) this.anim.FrameHeight();
			int top = (int) (this.anim.FrameHeight() - height);
			this.localBounds = new Rectangle( left, top, width, height,1);	        
		}
	 public void LoadContent()
     {
		 this.anim = new Animation(Dig.Imagenes.get("pico"),Map.getFramerate(), 30, true);
		 this.extra=new Animation(Dig.Imagenes.get("hitfx"), 1, 30, false);
		 // The box is half the frame width on both sides, centred horizontally, with its vertical
		 // centre at 60% of the frame height. For a 40x40 frame: width 20, left 10, height 20, top
		 // 24 - 10 = 14.
		 int width=(int) (this.anim.FrameWidth() *0.5);
		 int left = (int) (this.anim.FrameWidth() - width) / 2;
	     int height = (int) (this.anim.FrameWidth() * .5);
	     int top = (int) ((this.anim.FrameHeight() * .6) - (height * .5));
	     this.localBounds = new Rectangle( left, top, width, height,1);	        
     }
	public Vector2 Position() {
		return this.Position;
	}

	@Override
	public Rectangle BoundingRectangle() {
		 int left = Math.round(this.Position().X) + this.localBounds.Left;
         int top = Math.round(this.Position().Y) + this.localBounds.Top;
 return new Rectangle( left, top, this.localBounds.Width, this.localBounds.Height,1);
}

	@Override
	public void MoveBy(Vector2 movement) {
		
	}

	@Override
	public void Operate(Object ob) {
		
	}
	@Override
	public void Update() {
		if(!still){//Solo entra si no está quieto
		// The map's first and last tiles are converted to pixels; the low edge counts as outside,
		// so sitting exactly on the first tile's pixel flags removal.
		if(this.Position().X>map.tilesToPixelsX(map.lastTileX) || this.Position().X<=map.tilesToPixelsX(map.firstTileX)){
			this.removeme=true;
		}
		if(this.Position().Y>map.tilesToPixelsY(map.lastTileY) || this.Position().Y<=map.tilesToPixelsY(map.firstTileY)){
			this.removeme=true;
		}
		if(!collided){
		sprite.PlayAnimation(anim);
		if (direction==0){		
			this.Position().X -= 4;
		}
	else if (direction==1){
		this.Position().Y -= 4;
	}
	else if (direction==2){
		this.Position().X += 4;
}
	else if (direction==3){
		this.Position().Y += 4;}
	
	}
	else{
		sprite.PlayAnimation(this.extra);
		// Waits for the last frame of the non-looping hit animation before the sound and the
		// removal flag.
		if(this.sprite.FrameIndex()>=(this.extra.FrameCount()-1)){
		sndply.Play(Dig.Sonidos.get("metalhit"), false);
		this.removeme=true;
	}}
	// Advances whichever animation is current; still tools never reach this, so their frame does
	// not change.
	sprite.updateAnimation(Map.getUpdaterate());
}
		// These checks run even when still is true, but not for the display variant, which has
		// no map.
		if(map != null){
		this.Collisions();
		this.ObjectCollisions();
		}
		
	}
	public void Collisions() {
	 	       
		 Rectangle bounds = this.BoundingRectangle();
		 // Scans tiles from the floor of the position's tile index to its ceiling plus one on each
		 // axis. A tile index of 3.4 covers columns 3 to 5; exactly 3.0 covers 3 to 4.
		 int leftTile = (int) Math.floor(map.pixelsToTilesX(Position().X));
         int rightTile = (int) Math.ceil(map.pixelsToTilesX(Position().X)) + 1;
         int topTile = (int)Math.floor(map.pixelsToTilesY(Position().Y));
         int bottomTile = (int)Math.ceil(map.pixelsToTilesY(Position().Y)) + 1;
	      for (int y = topTile; y <= bottomTile; ++y)
          {
              for (int x = leftTile; x <= rightTile; ++x)
              {
                  int collision = this.map.GetCollision(x, y);
                  Rectangle tileBounds = this.map.GetBounds(x, y);
                  // Only collision value 1 stops the tool. Bounds are not rebuilt after a push
                  // here, so later tiles in the same tick test the box from before the push.
                  if (collision == 1)
                  {
	 // Zero depth on both axes means no overlap, and neither branch acts.
	 Vector2 depth = Rectangle.GetIntersectionDepth(bounds, tileBounds);
                      float absDepthX = Math.abs(depth.X);
                      float absDepthY = Math.abs(depth.Y);
                      // Resolve the collision along the shallow axis.
                      if (absDepthY < absDepthX)
                      {
                          this.Position().Y += depth.Y;
                          collided=true;
                      }
                      else if (absDepthX != 0 && absDepthY != 0)
                      {
                          this.Position().X += depth.X;
                          collided=true;
                      }}
                  }
              }
	      // Bounds are rebuilt for each enemy, so an earlier push counts. Each overlapping enemy
	      // is pushed against along the shallower axis and receives EntitieHit(1).
	      for (Object en:map.Enemies){
	          bounds = this.BoundingRectangle();
	    	  Vector2 depth = Rectangle.GetIntersectionDepth(bounds, en.BoundingRectangle());
	            float absDepthX = Math.abs(depth.X);
	            float absDepthY = Math.abs(depth.Y);
	            // Resolve the collision along the shallow axis.
	            if (absDepthY < absDepthX)
	            {
	            	if (absDepthX!= 0 && absDepthY != 0)
	                {
	                this.Position().Y += depth.Y;
	                collided=true;
	                en.EntitieHit(1);
	                }
	                
	            }
	            else if (absDepthX != 0 && absDepthY != 0)
	            {
	            	this.Position().X += depth.X;
	            	collided=true;
	            	en.EntitieHit(1);
	            }
	      }
	}
	public void ObjectCollisions(){
        // Objects get the same shallow-axis push, and each one hit receives EntitieHit(1).
        for (Object en:map.objetos){
        	Rectangle bounds = this.BoundingRectangle();
	    	Vector2 depth = Rectangle.GetIntersectionDepth(bounds,en.BoundingRectangle());
	            float absDepthX = Math.abs(depth.X);
	            float absDepthY = Math.abs(depth.Y);
	            // Resolve the collision along the shallow axis.
	            if (absDepthY < absDepthX)
	            {               
	                this.Position().Y += depth.Y;
	                collided=true;
	                en.EntitieHit(1);
	                
	            }
	            else if (absDepthX != 0 && absDepthY != 0)
	            {
	            	this.Position().X += depth.X;
	            	collided=true;	
	            	en.EntitieHit(1);
	            }        	
	    }
	}
	@Override
	public void Draw(Surface surf, Vector2 Offset) {
		 // The offset maps world position to the surface; position (100, 50) with offset (-40, 0)
		 // draws at (60, 50).
		 Vector2 OffPos = new Vector2(this.Position().X + Offset.X, this.Position().Y + Offset.Y);
	        this.sprite.Draw(surf,OffPos);
	}

	@Override
	public void EntitieHit() {
		
	}

}
