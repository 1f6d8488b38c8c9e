/*
 * An enemy that patrols back and forth along one axis and now and then switches between vertical
 * and horizontal patrol. Each Update first runs Collisions against the map's tiles, its objetos
 * list and the other Enemies. Collisions pushes the enemy out of any overlap and may flip its
 * direction. Update then steps Position by distance along the current axis and picks the animation
 * to play. toggledirection selects the axis for both the movement and the collision rules, so the
 * two stay in step. LoadContent must run before BoundingRectangle because it builds localBounds
 * from the walk animation's frame size.
 */
package com.evlavo.core.entities.enemies;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.entities.Object;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public class BidirectionalEnemy extends Object{
	/**
	 * Plays whichever loaded animation Update last selected and draws its current frame.
	 */
	public AnimationPlayer sprite = new AnimationPlayer();
	
	public Animation downAnimation;
	public Animation idleAnimation;
	public Animation killAnimation;
	public Animation Aleft;
	public Animation Aright;
	public Animation Adown;
	public Animation Aup;
	/**
	 * Pixels moved per Update along the active axis; setMovement replaces it.
	 */
	float distance = 1.5f;
	/**
	 * true moves toward +X or +Y and false toward -X or -Y; collisions and the axis switch invert
	 * it.
	 */
	boolean direction = true;
	/**
	 * Grows by randomtoggle on each Update; reaching 1000 switches the patrol axis.
	 */
	float togglecounter = 0;
	/**
	 * Static, so every BidirectionalEnemy shares one value; when it is false, Update skips
	 * movement and only plays the walk animation.
	 */
	static boolean isalive = true;
	public boolean dig;
	/**
	 * Amount added to togglecounter per Update. It starts at 40, so the counter reaches 1000 after
	 * 25 Updates and the first switch happens on the 26th.
	 */
	double randomtoggle = 40;
	public boolean direct, left, right, down, up;
	/**
	 * When true, Update stops moving and plays the kill then down sequence; idle2 records that the
	 * down animation has taken over.
	 */
	public boolean idle = false;
	public boolean idle2 = false;
	/**
	 * false means vertical patrol (Y axis), true means horizontal patrol (X axis).
	 */
	private boolean toggledirection = false;
	public Vector2 PosPlusOffsets = new Vector2(0,0);
	/**
	 * Hitbox offset and size relative to Position, set in LoadContent.
	 */
	public Rectangle localBounds;
	public float frametime = 20;
	public float previousBottom, previousHeight;
	Map map;
	public boolean MovX, MovY;

	
	/**
	 * Stores pos by reference, so moving the enemy also changes the caller's Vector2. LoadContent
	 * must run before PlayAnimation because it creates idleAnimation.
	 */
	public BidirectionalEnemy(Map map, Vector2 pos){
		this.map = map;
		Position = pos;
		LoadContent();
		sprite.PlayAnimation(idleAnimation);
		MovX=false; MovY=false;
	}
	public void setMovement(float distance){
		this.distance = distance;
	}
	/**
	 * Reinitialises the enemy exactly as the constructor does: it sets the map and position,
	 * reloads the animations and clears the movement flags.
	 */
	public void Collision(Map map, Vector2 pos){
		this.map = map;
		Position = pos;
		LoadContent();
		sprite.PlayAnimation(idleAnimation);
		MovX=false; MovY=false;
	}
	public Map map(){
		return this.map;
	}
	 @Override
	 public Rectangle BoundingRectangle()
     {
             // Rounds the float position to whole pixels and adds the local offset; e.g. X 10.6
             // with localBounds.Left 4 gives left 15.
             int left = Math.round(Position().X) + localBounds.Left;
             int top = Math.round(Position().Y) + localBounds.Top;

             return new Rectangle(left, top, localBounds.Width, localBounds.Height, 1);
     }
	@Override
	public void MoveBy(Vector2 movement) {
		
	}

	@Override
	public Vector2 Position() {
        return Position;
  }

    public void SetPosition(Vector2 pos){
    	Position = pos;
    }
    /**
    * Resolves the Enemy's collisions with tiles, objects and other enemies.
    */
    public void Collisions()
    {
            // Get the enemy's bounding rectangle and find neighboring tiles.
            Rectangle bounds = BoundingRectangle();
            // The tile window runs from the floor of the position's tile coordinate to one past
            // its ceiling; e.g. 3.4 gives tiles 3 to 5.
            int leftTile = (int)Math.floor(map.pixelsToTilesX(Position().X));
            int rightTile = (int)Math.ceil(map.pixelsToTilesX(Position().X)) + 1;
            int topTile = (int)Math.floor(map.pixelsToTilesY(Position().Y));
            int bottomTile = (int)Math.ceil(map.pixelsToTilesY(Position().Y)) + 1;
            // Horizontal patrol: a side hit on a tile, object or enemy reverses direction and ends
            // the pass at once, while vertical overlaps are only pushed out.
            if(toggledirection){
	            for (int y = topTile; y <= bottomTile; ++y)
	            {
	                    for (int x = leftTile; x <= rightTile; ++x)
	                    {
	                            // If this tile is collidable,
	                            int tile = map.GetCollision(x, y);
	                            Rectangle bounds2 = map.GetBounds(x, y);
	                            // Only tiles whose collision value is 1 block the enemy.
	                            if (tile == 1)
	                            {
	                                    // Determine collision depth (with direction) and magnitude.
	                                    Vector2 depth = Rectangle.GetIntersectionDepth(bounds, bounds2);
	                                    float absDepthX = Math.abs(depth.X);
	                                    float absDepthY = Math.abs(depth.Y);
	                                    // Resolve the collision along the shallow axis.
	                                    if (absDepthY <= absDepthX)
	                                    {
	                                            // Resolve the collision along the Y axis.
	                                            Position().Y = Position().Y + depth.Y;
	                                            // Bounds are recomputed after each push so that
	                                            // later tiles are tested against the corrected
	                                            // position.
	                                            bounds = BoundingRectangle();
	                                            
	                                    }
	                                    else
	                                    {
	                                            // Resolve the collision along the X axis.
	                                        	Position().X =Position().X + depth.X;
	                                        	// A wall hit along X turns the enemy around and
	                                        	// returns, so the remaining tiles, objects and
	                                        	// enemies are not checked this Update.
	                                        	direction = !direction;
	                                            bounds = BoundingRectangle();
	                                            return;
	                                    }
	                            }
	                            bounds = BoundingRectangle();
	                    }
	            }
	            // Objects are resolved along the axis with the smaller overlap, and equal depths
	            // go to Y; a nonzero X push reverses direction and stops the pass.
	            for (Object ob: map.objetos){
            		
            		Vector2 depth = Rectangle.GetIntersectionDepth(bounds, ob.BoundingRectangle());
                    float absDepthX = Math.abs(depth.X);
                    float absDepthY = Math.abs(depth.Y);
                    if(absDepthX < absDepthY){
                    	Position().X =Position().X + depth.X;
                        if (depth.X > 0){
                        	direction = !direction;
                        	return;
                        }
                        else if (depth.X < 0){
                        	direction = !direction;
                        	return;
                        }
                        bounds = BoundingRectangle();
                    }
                    else{
                    	Position().Y = Position().Y + depth.Y;
                            if (depth.Y > 0)
                                    {
                                    }
                            else if (depth.Y < 0)
                                    {
                                    }
                                bounds = BoundingRectangle();
                    }
            	  
            }
            // Other enemies are handled like objects, but on a side hit the other enemy is also
            // notified through CollideHorizontal.
            for (Object ob: map.Enemies){
        		// Skips itself, since its own bounds always overlap.
        		if(ob != this){
	        		
	        		Vector2 depth = Rectangle.GetIntersectionDepth(bounds, ob.BoundingRectangle());
	                float absDepthX = Math.abs(depth.X);
	                float absDepthY = Math.abs(depth.Y);
	                if(absDepthX < absDepthY){
	                	Position().X =Position().X + depth.X;
	                    if (depth.X > 0){
	                    	direction = !direction;
	                    	ob.CollideHorizontal();
	                    	return;
	                    }
	                    else if (depth.X < 0){
	                    	direction = !direction;
	                    	ob.CollideHorizontal();
	                    	return;
	                    }
	                    bounds = BoundingRectangle();
	                }
	                else{
	                	Position().Y = Position().Y + depth.Y;
	                        if (depth.Y > 0)
	                                {
	                                }
	                        else if (depth.Y < 0)
	                                {
	                                }
	                            bounds = BoundingRectangle();
	                }
        		}   
        	}
            }
            else{
	            // Vertical patrol mirrors these rules, with two differences: a tile resolved along
	            // Y flips direction but the loop continues, and equal depths resolve along X
	            // because the test is strict.
	            for (int y = topTile; y <= bottomTile; ++y)
	            {
	                    for (int x = leftTile; x <= rightTile; ++x)
	                    {
	                            // If this tile is collidable,
	                            int tile = map.GetCollision(x, y);
	                            Rectangle bounds2 = map.GetBounds(x, y);
	                            if (tile == 1)
	                            {
	                                    // Determine collision depth (with direction) and magnitude.
	                                    Vector2 depth = Rectangle.GetIntersectionDepth(bounds, bounds2);
	                                    float absDepthX = Math.abs(depth.X);
	                                    float absDepthY = Math.abs(depth.Y);
	                                    // Resolve the collision along the shallow axis.
	                                    if (absDepthY < absDepthX)
	                                    {
	                                            // Resolve the collision along the Y axis.
	                                            Position().Y = Position().Y + depth.Y;
	                                            // Each tile resolved along Y flips direction again,
	                                            // so an even number of such hits in one pass leaves
	                                            // the direction as it was.
	                                            direction = !direction;
	                                            bounds = BoundingRectangle();
	                                            
	                                    }
	                                    else
	                                    {
	                                            // Resolve the collision along the X axis.
	                                        	Position().X =Position().X + depth.X;
	                                            bounds = BoundingRectangle();
	                                    }
	                            }
	                            bounds = BoundingRectangle();
	                    }
	            }
	            // Here a nonzero Y push reverses direction and X overlaps are only pushed out;
	            // nothing returns early, so every object and enemy is still checked.
	            for (Object ob: map.objetos){
            		
            		Vector2 depth = Rectangle.GetIntersectionDepth(bounds, ob.BoundingRectangle());
                    float absDepthX = Math.abs(depth.X);
                    float absDepthY = Math.abs(depth.Y);
                    if(absDepthY < absDepthX){
                    	Position().Y = Position().Y + depth.Y;
                            if (depth.Y > 0){
                            	direction = !direction;
                            }
                            else if (depth.Y < 0){
                            	direction = !direction;
                            }
                    
                    }
                    else{
                    	Position().X =Position().X + depth.X;
                        if (depth.X > 0){
                        }
                        else if (depth.X < 0){
                        }
                    }
                    bounds = BoundingRectangle();
            	  
            }
            // A vertical hit with another enemy reverses this one and calls CollideVertical on the
            // other.
            for (Object ob: map.Enemies){
        		if(ob != this){
	        		
	        		Vector2 depth = Rectangle.GetIntersectionDepth(bounds, ob.BoundingRectangle());
	                float absDepthX = Math.abs(depth.X);
	                float absDepthY = Math.abs(depth.Y);
	                if(absDepthY < absDepthX){
	                	Position().Y = Position().Y + depth.Y;
	                        if (depth.Y > 0){
	                        	direction = !direction;
	                        	ob.CollideVertical();
	                        	
	                        }
	                        else if (depth.Y < 0){
	                        	direction = !direction;
	                        	ob.CollideVertical();
	                        }
	                bounds = BoundingRectangle();
	                }
	                else{
	                	Position().X =Position().X + depth.X;
	                    if (depth.X > 0){
	                    }
	                    else if (depth.X < 0){
	                    }
	                    bounds = BoundingRectangle();
	                }
        		}   
        	}
            }
    }
    /**
    * Draws the animated Enemy.
    */
    @Override
    public void Draw(Surface spriteBatch, Vector2 Pos){
    	// Adds the caller's offset to the world position to get the draw position.
    	Vector2 drawpos = new Vector2(Position().X + Pos.X, Position().Y + Pos.Y);
            sprite.Draw(spriteBatch, drawpos);
    }
    public void LoadContent(){
    	// The image names key into Dig.Imagenes; the walk image becomes idleAnimation, which
    	// Update plays while the enemy moves.
    	idleAnimation = new Animation(Dig.Imagenes.get("SkullWalk"), Map.getFramerate(), 40, true) ;
    	downAnimation = new Animation(Dig.Imagenes.get("SkullIdle"), Map.getFramerate(), 40, true) ;
    	killAnimation = new Animation(Dig.Imagenes.get("SkullBreak"), Map.getFramerate(), 40, false) ;
    	
		// Hitbox is 80% of the frame width, centred horizontally, with its height also taken from
		// the frame width and its bottom on the frame bottom; a 50×60 frame gives left 5, width
		// 40, top 20 and height 40.
		int width = (int)((idleAnimation.FrameWidth()*0.80));
		int left = (int)(idleAnimation.FrameWidth() - width)/2 ;
	    int height = (int)(idleAnimation.FrameWidth()*0.8);
	    int top = (int)(idleAnimation.FrameHeight()-height);

	    localBounds = new Rectangle(left, top, width, height, 1);
    }
    @Override
    public void Update(float dt){
    	// Collisions run before the step, so the step uses any direction they just flipped.
    	Collisions();
    	if(isalive){
    		if(!idle)	{
    			if(!toggledirection){
                    if(direction)  Position().Y +=distance;            
                    else   Position().Y -=distance;              
        		}else{
        			if(direction)  Position().X +=distance;            
                    else   Position().X -=distance;  
        		}
    			sprite.PlayAnimation(idleAnimation);
    		}
    		else{
    			// Kill plays until its last frame; then the down animation takes over, and idle2
    			// keeps kill from restarting.
    			if(!idle2)  sprite.PlayAnimation(killAnimation);
	    		if(sprite.FrameIndex() >= killAnimation.FrameCount() -1){
	                sprite.PlayAnimation(downAnimation);
	                idle2 = true;
	    		}
	    		// When the down animation reaches its last frame, walking resumes and idle clears,
	    		// so movement restarts on the next Update.
	    		if(sprite.FrameIndex() >= downAnimation.FrameCount() -1){
	                sprite.PlayAnimation(idleAnimation);
	                idle2 = false;
	                idle = false;
	    		}
    		}
    	}
    	else{
        	MovX = false;
        	sprite.PlayAnimation(idleAnimation);
    	}
    	// Switch between vertical and horizontal movement after a random interval.
    	if(togglecounter>= 1000){
    		// Switching axis also inverts direction. The new increment is in [20, 40), so the next
    		// leg lasts 25 to 50 Updates.
    		toggledirection = !toggledirection;
	    	direction = !(direction);
    		randomtoggle = Math.random()*20+20;
    		togglecounter = 0 ;
    	}
    	// Incremented after the check, so the switch fires on the Update after the counter reaches
    	// 1000.
    	togglecounter+=(float)randomtoggle;
    	
    }

    /**
     * Called by another enemy on a vertical hit; this class does nothing in response.
     */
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
	public void EntitieHit(int damage) {
		
	}

	
}
