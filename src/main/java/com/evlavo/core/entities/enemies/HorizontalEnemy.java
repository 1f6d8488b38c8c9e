/*
 * Runs a patrolling enemy that walks sideways by `distance` pixels per update and turns around
 * when it meets a wall tile, a map object or another enemy. Touching a tile whose collision value
 * is 2 saves that tile in moveto and sets busy. After that, Operate moves the enemy one pixel per
 * update toward that tile, adds 500 points when it arrives and marks it for removal. A hit sets
 * idle, which plays the break animation, then the idle animation, and waits out idletime updates
 * before walking resumes. Update only works when map is set, which the Map constructor or
 * Collision(Map, Vector2) does.
 */
package com.evlavo.core.entities.enemies;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.entities.Object;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Surface;

public class HorizontalEnemy extends Object {
	Map map;
	/**
	 * Number of updates to wait after a hit before walking again; only the Map constructor sets
	 * it, to 225.
	 */
	int idletime;
	int counter;
	/**
	 * Builds only the walk animation, from the given image. map, idletime and counter keep their
	 * defaults until Collision(Map, Vector2) or another setter supplies them.
	 */
	public HorizontalEnemy(Image img, Vector2 Pos){
		enemigo = "horizontal";
		Position=Pos;
		idleAnimation = new Animation(img, Map.getFramerate(),40,true);
		// The hitbox is 80% of the frame width on both sides, centred across and resting on the
		// frame's bottom; a 40x40 frame gives width 32, left 4, height 32, top 8.
		int width = (int) (idleAnimation.FrameWidth() * 0.8);
		int left = (int) (idleAnimation.FrameWidth() - width) / 2;
		int height = (int) (idleAnimation.FrameWidth() * 0.8);
		int top = (int) (idleAnimation.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1);
		sprite.PlayAnimation(idleAnimation);
	}
	public HorizontalEnemy(Map m, Vector2 position){
		map = m;
		
		Position=position;
		LoadContent();
		sprite.PlayAnimation(idleAnimation);
		
		idletime=225;
		counter = 0;
	}
	public void setMovement(float m){
		distance=m;
	}
	public Vector2 moveto = new Vector2(0,0);
	/**
	 * Static, so every HorizontalEnemy shares it; when false, Update only shows the walk
	 * animation.
	 */
	static boolean isalive = true;
	public AnimationPlayer sprite = new AnimationPlayer();
    SoundPlayer sndply = new SoundPlayer() ;
	
	/**
	 * Moves the enemy onto a map, sets its position and resets its movement flags.
	 */
	public void Collision(Map map,Vector2 position) {
		this.map=map;
		Position=position;
		sprite.PlayAnimation(idleAnimation);
		MovX=false;
		MovY=false;
	}
    
	public Animation Aup,Adown,Aleft,Aright;
    public float previousBottom,previousHeight;
    public boolean MovX, MovY;
    public boolean idle;
	
	public void LoadContent() {
		idleAnimation = new Animation(Dig.Imagenes.get("skullwalk"),
				Map.getFramerate(),40,true);
		
		downAnimation = new Animation(Dig.Imagenes.get("skullidle"),
				Map.getFramerate(),40,true);
		
	
		killAnimation = new Animation(Dig.Imagenes.get("skullbreak"),
				Map.getFramerate(),40,false);
		 	   
		fallAnimation = new Animation(Dig.Imagenes.get("skullfalling"),
				Map.getFramerate(),40,false);
		
		int width = (int) (idleAnimation.FrameWidth() * 0.8);
		int left = (int) (idleAnimation.FrameWidth() - width) / 2;
		int height = (int) (idleAnimation.FrameWidth() * 0.8);
		int top = (int) (idleAnimation.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1);
	}
	
	
	boolean direction=true;
	boolean idle2 = false;
	@Override
	public void Update(float update){
		if(isalive){
			if(!idle){
				// busy is set by Collisions on touching a collision-2 tile; while it holds,
				// Operate replaces normal walking.
				if(!busy){
					Collisions();
					if (direction) {
		                Position().X += distance;
		            } else {
		            	Position().X -= distance;
		            }
					sprite.PlayAnimation(idleAnimation);
				}else{
					Operate();
				}
			}else{
				// The break animation plays until it reaches its last frame; then idle2 switches
				// to the idle animation so the break animation does not restart.
				if(!idle2)
					sprite.PlayAnimation(killAnimation);
				if(sprite.FrameIndex()>=killAnimation.FrameCount() - 1){
					sprite.PlayAnimation(downAnimation);
					idle2=true;
				}
				// counter starts at 0 and goes up once per idle update, so with idletime 225 the
				// enemy starts walking again on the 226th update after the hit.
				if(counter>=idletime){
					sprite.PlayAnimation(idleAnimation);
					idle2=false;
					idle = false;
					counter = 0;
				}else{
					++counter;
				}
			}
		}else{
			MovY=false;
			sprite.PlayAnimation(idleAnimation);
		}
		// The animation advances on every update in every state, by Map.getUpdaterate() and not by
		// the update argument.
		sprite.updateAnimation(Map.getUpdaterate());
	}

	@Override
	public void CollideVertical() {
		
	}
	@Override
	public void CollideHorizontal() {
		direction=!direction;
	}
	@Override
	public void Operate() {
		sndply.Play(Dig.Sonidos.get("skullhit"), false);
		sprite.PlayAnimation(fallAnimation);
		// Arrival means the rounded pixel position matches the target tile's pixel corner. Until
		// then the enemy moves one pixel per call, fixing X fully before it touches Y.
		if(Math.round(Position().X)==map.tilesToPixelsX((int)moveto.X)&&Math.round(Position().Y)==map.tilesToPixelsY((int)moveto.Y)){
			map.addScore(500);
			map.updateScore();
			removeme=true;
		}
		else if(Math.round(Position().X) < map.tilesToPixelsX((int)moveto.X)) 
			Position().X+=1;
		else if(Math.round(Position().X) > map.tilesToPixelsX((int)moveto.X))
			Position().X-=1;
		else if(Math.round(Position().Y) < map.tilesToPixelsY((int)moveto.Y))
			Position().Y+=1;
		else if(Math.round(Position().Y) > map.tilesToPixelsY((int)moveto.Y))
			Position().Y-=1;
	}
	@Override
	public void MoveBy(Vector2 movement) {
		
	}
	@Override
	public void EntitieHit(int dam) {
		idle=true;
		sndply.Play(Dig.Sonidos.get("skullhit"), false);	
	}
	@Override
	public void Draw(Surface surf,Vector2 Pos) {
		Vector2 drawpos = new Vector2(Position().X + Pos.X, Position().Y + Pos.Y);
		sprite.Draw(surf,drawpos);

    }
	
	public Rectangle localBounds;
    public Vector2 PosPlusOffsets = new Vector2(0,0);
 
    public Map map(){
      return this.map;
    }

	 @Override
	 public Rectangle BoundingRectangle() {
		 // The local hitbox offsets are added to the rounded position, so the box moves in whole
		 // pixels.
		 int left = Math.round(Position().X)+ localBounds.Left;
		 int top = Math.round(Position().Y) + localBounds.Top;
		 return new Rectangle(left, top, localBounds.Width,
		 localBounds.Height,1);
		}
	
	 @Override
	 public Vector2 Position() {
			return Position;
		}
	 public void SetPosition(Vector2 pos) {
			Position=pos;
		}
	 
	 public float frametime = 25.0f;
	 public void Collisions(){
			Rectangle bounds = this.BoundingRectangle();
			   // The scan covers the tile under the position and the next two tiles; for a tile X
			   // of 3.5 that is columns 3 to 5.
			   int leftTile = (int)Math.floor(map.pixelsToTilesX(this.Position().X));
	           int rightTile = (int)Math.ceil(map.pixelsToTilesX(this.Position().X)) + 1;
	           int topTile = (int)Math.floor(map.pixelsToTilesY(this.Position().Y));
	           int bottomTile = (int)Math.ceil(map.pixelsToTilesY(this.Position().Y)) + 1;

	      // For each potentially colliding tile,
	      for (int y = topTile; y <= bottomTile; ++y) {
	           for (int x = leftTile; x <= rightTile; ++x) {
		    // If this tile is collidable,
		    int collision =map.GetCollision(x, y);
		    
		    Rectangle tileBounds = map.GetBounds(x, y);
		    
		    // Collision values 1 and 3 block movement, and the push goes along the shallower
		    // overlap. A vertical push keeps scanning. A horizontal push reverses direction and
		    // returns, so object and enemy checks are skipped for this update.
		    if (collision==1||collision==3) {
			     Vector2 depth =Rectangle.GetIntersectionDepth(bounds, tileBounds);
			      float absDepthX = Math.abs(depth.X);
			      float absDepthY = Math.abs(depth.Y);

					if (absDepthY<=absDepthX) { // Resolve the collision along the shallow axis.
						
						this.Position().Y+=depth.Y;
						bounds=BoundingRectangle();
					} else{
			     this.Position().X += depth.X;
			    	direction=!direction;
			     bounds = BoundingRectangle();
					
			     return;
					}
				
		    }
		    
		    // Any overlap with a collision-2 tile saves its tile coordinates as the target, and
		    // busy hands control to Operate from the next Update.
		    if (collision==2) {
			     Vector2 depth =Rectangle.GetIntersectionDepth(bounds, tileBounds);
			      float absDepthX = Math.abs(depth.X);
			      float absDepthY = Math.abs(depth.Y);
					if(absDepthX>0||absDepthY>0){
						moveto = new Vector2(x,y);
						busy = true;
					}
					
				
		    }
		    
		    // The box is rebuilt after every tile so later overlap depths include earlier pushes.
		    bounds = BoundingRectangle();
		    

	      }
	           }
	           // A horizontal hit against an object ends the whole check, enemies included
	           for(Object ob : map.objetos){
					   Vector2 depth = Rectangle.GetIntersectionDepth(bounds, ob.BoundingRectangle());
						float absDepthX = Math.abs(depth.X);
					    float absDepthY = Math.abs(depth.Y);
					    // When the X overlap is smaller, the enemy is pushed out sideways and
					    // reverses direction for any non-zero push. A larger or equal X overlap
					    // only corrects Y and keeps the heading.
					    if(absDepthX<absDepthY){
					    	this.Position().X += depth.X;
				    		if(depth.X>0){
				    			direction=!direction;
				    		   return;
				    		}
				    		else if (depth.X < 0) {
				    			direction=!direction;
				    		   return;
				    		}
				    		bounds = BoundingRectangle();
					    }
				    	else {
				    		this.Position().Y += depth.Y;
				    		if(depth.Y>0){
				    			
				    		}
				    		else if (depth.Y < 0) {
				    			
				    		}
				    		bounds = BoundingRectangle();
				    	}
							
					}
	           // Enemies are checked with the same rule, but both sides reverse: this one flips
	           // direction and the other gets CollideHorizontal. The break stops the loop after
	           // the first sideways contact.
	           for(Object ob : map.Enemies)
	        	   if(ob!=this){
						   Vector2 depth = Rectangle.GetIntersectionDepth(bounds, ob.BoundingRectangle());
							float absDepthX = Math.abs(depth.X);
						    float absDepthY = Math.abs(depth.Y);
						    if(absDepthX<absDepthY){
						    	this.Position().X += depth.X;
					    		if(depth.X>0){
					    			direction=!direction;
					    			ob.CollideHorizontal();
					    		   break;
					    		}
					    		else if (depth.X < 0) {
					    			direction=!direction;
					    			ob.CollideHorizontal();
					    		   break;
					    		}
					    		bounds = BoundingRectangle();
						    }
					    	else {
					    		this.Position().Y += depth.Y;
					    		if(depth.Y>0){
					    			
					    		}
					    		else if (depth.Y < 0) {
					    			
					    		}
					    		bounds = BoundingRectangle();
					    	}
								
						}
	}


}
