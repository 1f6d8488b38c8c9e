/*
 * A map entity that stays put until something sets busy. While busy, each update resolves its box
 * against tiles with collision 13 or 14. A 13 pushes it out along the shallower axis and adds a
 * tiny extra margin. A 14 pushes it out and clears busy, which ends the checks on later updates.
 * MoveBy, Operate, the collide callbacks and EntitieHit do nothing, so only these pushes and
 * SetPosition move it.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public class Wagon extends Object {
	 public boolean activated;
     
	    private Map map;
	    /**
	     * Hides Object.distance; it is the tiny margin added past a tile edge after a push on a 13
	     * tile.
	     */
	    private float distance = 0.000005f;
	    private AnimationPlayer sprite = new AnimationPlayer();
	    public Rectangle localBounds;

	    public Wagon(Map map,Vector2 pos) {
	        // Load animations.
	        this.map=map;
	    	this.type=3;
	        // Starts idle; the shown code only ever clears busy, so some other code must set it
	        // before Update checks collisions.
	        this.busy = false;
	        this.Position = pos;
	        this.idleAnimation = new Animation(Dig.Imagenes.get("boomboxfx"), Map.getFramerate(), 40, true);
	        
	        this.sprite.PlayAnimation(idleAnimation);
	        // The box is 80% of the frame width on both sides, centred horizontally and resting on
	        // the frame bottom; a 50x50 frame gives width 40, left 5, height 40, top 10.
	        int width=(int) (this.idleAnimation.FrameWidth() *0.8);
	        int left = (int) (this.idleAnimation.FrameWidth() - width) / 2;
	        int height=(int) (this.idleAnimation.FrameWidth() *0.8);
	        int top = (int) (this.idleAnimation.FrameHeight() - height);
	        this.localBounds = new Rectangle(left, top, width, height,1);
	       


	    }

	    @Override
	    public Rectangle BoundingRectangle() {
	        int left = Math.round(this.Position().X) + this.localBounds.Left;
	        int top = Math.round(this.Position().Y) + this.localBounds.Top;

	        return new Rectangle(left, top, this.localBounds.Width, this.localBounds.Height,1);
	    }

	    @Override
	    public void MoveBy(Vector2 movement) {
	        // Nothing to do here.
	    }

	    @Override
	    public Vector2 Position() {
	        return this.Position;
	    }

	    @Override
	    public void CollideVertical() {
	        // Nothing to do here.
	    }

	    @Override
	    public void CollideHorizontal() {
	        // Nothing to do here.
	    }

	    @Override
	    public void Operate() {
	    
	    }
	    /**
	     * Replaces the position reference, so later pushes change the vector passed in.
	     */
	    public void SetPosition(Vector2 pos){
	    	this.Position =pos;
	    	
	    };
	    @Override
	    public void Update(float elapsed) {
	    	if (this.busy){
	    		this.Collisions();
	    		}
		        		
	       }
	    private void Collisions() {
	    	Rectangle bounds = this.BoundingRectangle();	  
	         // Same tile window as Tool: floor of the tile index up to its ceiling plus one on
	         // each axis.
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
	                  
	                 // On a 13 tile, an X push with nonzero depth adds the margin and ends the
	                 // scan for this tick. Otherwise the bounds are refreshed and the scan goes
	                 // on.
	                 if (collision == 13)
	                 {Vector2 depth = Rectangle.GetIntersectionDepth(bounds, tileBounds);
	                 float absDepthX = Math.abs(depth.X);
	                 float absDepthY = Math.abs(depth.Y);
	                      // For example, a depth of (3, -8) moves X by 3, then by the margin, and
	                      // returns.
	                      if (absDepthX < absDepthY)
	                      {
	                          this.Position().X += depth.X;
	                          if(depth.X>0){this.Position.X+=this.distance;
	                          return;}
	                          else{if(depth.X<0){this.Position.X-=this.distance;
	                        	  return;}
	                          else{bounds= this.BoundingRectangle();}
	                      }}
	                      else
	                      {
	                          this.Position().Y += depth.Y;
	                          
	                          if(depth.Y>0){this.Position.Y+=this.distance;}
	                          if(depth.Y<0){this.Position.Y-=this.distance;}
	                          bounds= this.BoundingRectangle();
	                      }	
	                  }
	                  
	                 // On a 14 tile, any nonzero push clears busy instead of adding a margin. An X
	                 // push with nonzero depth also returns at once; after a Y push the scan
	                 // continues.
	                 if (collision == 14)
	                 {Vector2 depth = Rectangle.GetIntersectionDepth(bounds, tileBounds);
	                 float absDepthX = Math.abs(depth.X);
	                 float absDepthY = Math.abs(depth.Y);
	                      if (absDepthX < absDepthY)
	                      {
	                          this.Position().X += depth.X;
	                          if(depth.X>0){this.busy=false;
	                          return;}
	                          else{if(depth.X<0){this.busy=false;
	                          return;}
	                      }}
	                      else
	                      {
	                          this.Position().Y += depth.Y;
	                          
	                          if(depth.Y>0){this.busy=false;}
	                          if(depth.Y<0){this.busy=false;}
	                      }	
	                  }
	              // Rebuilds the bounds after every tile, so each later tile tests the box where
	              // earlier pushes left it.
	              bounds= this.BoundingRectangle();
	              }
		      }
	      
	    }

		@Override
		public void Draw(Surface surf, Vector2 Offset) {
			Vector2 drawpos = new Vector2(Position().X+ Offset.X, Position().Y + Offset.Y);
			sprite.Draw(surf,drawpos);   
	    }

		@Override
		public void EntitieHit(int dam) {
			
		}

}
