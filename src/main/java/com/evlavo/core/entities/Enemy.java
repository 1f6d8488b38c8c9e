/*
 * A patrolling enemy that walks left or right by 2.5 px per update and turns around when it runs
 * into a solid tile. Each Update first resolves tile collisions, which may push the enemy out and
 * reverse rightdirection. It then moves the enemy if the class-wide isalive flag is set, and
 * advances the animation. The collision box is derived from the idle frame. Draw renders at
 * whatever position the caller passes.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.PlayN;
import playn.core.Surface;

public class Enemy extends Object{
		
		/**
		 * Position() returns this object without copying, so callers that add to Position().X move
		 * this enemy directly.
		 */
		public Vector2 position = new Vector2(0,0);
		
		public float previousBottom;
		public float previousHeight;
		
		public Rectangle localBounds;
		
		public Animation idleAnimation;
		public Animation downAnimation;
		public Animation killAnimation;
		
		public Animation Aleft;
		public Animation Aright;
		public Animation Aup;
		public Animation Adown;
		
		public AnimationPlayer sprite = new AnimationPlayer();
		
		public boolean down;
		public boolean dig;
		public boolean right;
		public boolean left;
		public boolean up;
		/**
		 * Static, so it is shared by every Enemy, and clearing it stops all of them at once.
		 */
		static boolean isalive = true;
		Map map;
		/**
		 * Pixels moved along X on each Update.
		 */
		float distance = 2.5f;
		public String enemigo;
		/**
		 * Patrol direction, where true moves toward +X. Collisions flips it on each horizontal
		 * push out of a solid tile.
		 */
		boolean rightdirection = true;
		public boolean direct;
		public Vector2 PosPlusOffsets = new Vector2(0, 0);
		
		public boolean MovX;
		public boolean MovY;
		
		public Enemy(Map map,Vector2 position) {
			this.map = map;
			this.position = position;
			LoadContent();
			sprite.PlayAnimation(idleAnimation);
			MovX = false;
			MovY = false;
		}
		
		/**
		 * Repeats the constructor's setup (map, position, content, idle animation and movement
		 * flags) on an existing instance. It does not test any collision.
		 */
		public void Collision(Map map,Vector2 position) {
			this.map = map;
			this.position = position;
			LoadContent();
			sprite.PlayAnimation(idleAnimation);
			MovX = false;
			MovY = false;
		}
		
		public Map map(){
			return map;
		}

		@Override
		public Rectangle BoundingRectangle() {
			int left = Math.round(Position().X) + localBounds.Left;
	        int top = Math.round(Position().Y) + localBounds.Top;
	        return new Rectangle(left, top, localBounds.Width, localBounds.Height, 1.0f);
		}
		
		@Override
		public Vector2 Position(){
			return position;
		}
		
		public void SetPosition(Vector2 pos){
			position = pos;
		}
		
		public void Collisions()
	    {
	        Rectangle bounds = BoundingRectangle();
	        
	        // Get the tile bounding box. 
	        
	        int leftTile = (int)Math.floor(map.pixelsToTilesX(Position().X));
	        // The scan runs from the floor to the ceiling + 1 of the position in tile units. For
	        // example, 2.4 gives tiles 2 to 4, while an exact 2.0 gives tiles 2 to 3.
	        int rightTile = (int)Math.ceil(map.pixelsToTilesX(Position().X)) + 1;
	        int topTile = (int)Math.floor(map.pixelsToTilesY(Position().Y));
	        int bottomTile = (int)Math.ceil(map.pixelsToTilesY(Position().Y)) + 1;

	        
	        // For each potentially colliding tile,
	        for (int y = topTile; y <= bottomTile; ++y)
	        {
	            for (int x = leftTile; x <= rightTile; ++x)
	            {
	                int collision = map.GetCollision(x, y);
	                
	                Rectangle tileBounds = map.GetBounds(x, y);
	                
	                if(collision == 1){ 
	                	Vector2 depth = Rectangle.GetIntersectionDepth(bounds, tileBounds);
	                	System.out.println("enemy " + bounds.Left() + " " + bounds.Right() + " " + bounds.Top() + " " + bounds.Bottom());
	                	System.out.println("tile   " + tileBounds.Left() + " " + tileBounds.Right()  + " " + tileBounds.Top() + " " + tileBounds.Bottom());
	                    float absDepthX = Math.abs(depth.X);
	                    float absDepthY = Math.abs(depth.Y);
	                    
	                    // A vertical overlap adds depth. A horizontal one adds 2.5 × depth and
	                    // reverses the patrol. For example, depth.X = 4 moves X by 10. A tile
	                    // that does not overlap (zero depth) changes nothing.
	                    if (absDepthY < absDepthX)
	                    {
	                    	Position().Y += depth.Y;
	                    	// Bounds are refreshed after each push so that later tiles in the scan
	                    	// see the moved box.
	                    	bounds = BoundingRectangle();
	                    }
	                    else if (absDepthX > 0)
	                    {
	                    	// Push back and turn around
	                    	Position().X += 2.5f * depth.X;
	                    	rightdirection = !rightdirection;
	                    	bounds = BoundingRectangle();
	                    }
	                }
	                bounds = BoundingRectangle();
	            }
	        }
	    }
	    
		
		@Override
		public void Draw(Surface surf,Vector2 Pos){
			sprite.Draw(surf, Pos);
		}
		
		public void LoadContent()
		{	
			idleAnimation = new Animation(PlayN.assets().getImage("images/Entities/player.png"),Map.getFramerate()*4,40, false);
			downAnimation = new Animation(PlayN.assets().getImage("images/Entities/player.png"),Map.getFramerate()*4,40, true);
			
			// Same box rule as the pickups. A 40×40 frame gives a 32×32 box at offset (4, 8), and
			// because the height is taken from the width, the box is square.
			int width = (int)(idleAnimation.FrameWidth()*0.8);
			int left = (int)(idleAnimation.FrameWidth() - width) / 2;
			int height = (int)(idleAnimation.FrameWidth() *0.8);
			int top = (int)(idleAnimation.FrameHeight() - height);
			localBounds = new Rectangle(left, top, width, height,1.0f);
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
			// Collisions runs before the step, so a reversal found on this tick already applies to
			// the move below.
			Collisions();
			if(isalive){
				if(rightdirection){
					Position().X += distance;	
				}else{
					Position().X -= distance;
				}
				System.out.println(Position().X + " , " + rightdirection);
				sprite.PlayAnimation(idleAnimation);
				if(dig){
					
				}
			}else{
				// When isalive is cleared, the enemy no longer moves, but its animation still
				// advances.
				MovX = false;
				sprite.PlayAnimation(idleAnimation);
			}
			
			sprite.updateAnimation(update);
			
		}
		

		@Override
		public void MoveBy(Vector2 movement) {
			
		}

		@Override
		public void EntitieHit(int dam) {
			
		}
		
}
