/*
 * A projectile that moves four pixels per Update in one of four directions until it touches
 * something, then plays a hit effect and flags itself for removal. Update moves it and checks the
 * map limits. Collisions then tests tiles and map.Enemies, and ObjectCollisions tests map.objetos.
 * Any counted overlap pushes the bullet out and sets collided; for enemies and objects it also
 * calls EntitieHit(1). A still bullet skips movement and animation stepping but is still
 * collision-tested each Update.
 */
package com.evlavo.core.entities.enemies;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.entities.Object;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Surface;

public class BulletWall extends Object{

	public Animation anim;
	/**
	 * 0 is left, 1 up, 2 right and 3 down; any other value leaves the bullet in place.
	 */
	int direction;
	public Map map;
	public AnimationPlayer sprite = new AnimationPlayer();
	/**
	 * The class's own position field, which Position() returns and each constructor replaces by
	 * reference.
	 */
	public Vector2 Position  = new Vector2(0,0);
	public Vector2 Velocity;
	/**
	 * Set when the bullet leaves the map's tile range or when its hit effect finishes; only read
	 * by code outside this class.
	 */
	public boolean removeme;
	public boolean busy;
	public int id;
	public Rectangle localBounds;
	public String name;
	public boolean still;
	/**
	 * Once true, Update stops moving the bullet and switches to the extra animation.
	 */
	boolean collided;
	public Animation extra;
	public int damage;
	public BulletWall(Vector2 pos, int direct,  Tile tile, Map map){
		Position = pos;
		this.map = map;
		direction = direct;
		id = 1;
		LoadContent();
		sprite.PlayAnimation(anim);
	}
	/**
	 * Same as the other map-based constructor, except the caller chooses whether the bullet stays
	 * still.
	 */
	public BulletWall(Vector2 pos, int direct,  Map mapa, boolean st){
		still = st;
		Position = pos;
		map = mapa;
		direction = direct;
		id = 1;
		LoadContent();
		sprite.PlayAnimation(anim);
	}
	/**
	 * Stationary variant built from a given image; it sets neither map nor direction, and its
	 * hitbox covers the whole frame (left and top both work out to 0).
	 */
	public BulletWall(Image img,  Vector2 pos){
		id = 1;
		still = true;
		Position = pos;
		anim = new Animation(img,  Map.getFramerate(), 30,  true);
		sprite.PlayAnimation(anim);
		int width = (int)(anim.FrameWidth());
        int left = (int)(anim.FrameWidth() - width)/2 ;
        int height = (int)(anim.FrameHeight());
        int top = (int)(anim.FrameHeight()-height);

        localBounds = new Rectangle(left, top, width, height, 1);
	}
	public void LoadContent(){
		
		anim = new Animation(Dig.Imagenes.get("pico"), Map.getFramerate(), 30,  true);
		extra  = new Animation(Dig.Imagenes.get("hitfx"), 1, 30, false) ;

		
		// Square hitbox half the frame width wide, centred horizontally and vertically centred at
		// 60% of the frame height; a 32×32 frame gives left 8, width 16, height 16 and top 11
		// (19.2 − 8, truncated).
		int width = (int)(anim.FrameWidth()*0.5);
        int left = (int)(anim.FrameWidth() - width)/2 ;
        int height = (int)(anim.FrameWidth()*0.5);
        int top = (int)((anim.FrameHeight()*0.6) - (height*0.5));

        localBounds = new Rectangle(left, top, width, height, 1);
	}
	
	@Override
	public Vector2 Position() {
		return Position;
	}
	 @Override
	 public Rectangle BoundingRectangle()
     {
             int left = Math.round(Position().X) + localBounds.Left;
             int top = Math.round(Position().Y) + localBounds.Top;

             return new Rectangle(left, top, localBounds.Width, localBounds.Height, 1);
     }

	@Override
	public void MoveBy(Vector2 movement) {
		
	}
	public void Operate(Object ob) {
		
	}
	@Override
	public void Update(float update) {
		if(!still){
		
		// Leaving the first/last tile range on either axis only flags removal; movement and
		// collisions still run this Update.
		if(Position().X > map.tilesToPixelsX(map.lastTileX) || Position().X <= map.tilesToPixelsX(map.firstTileX))	removeme = true;
		if(Position().Y > map.tilesToPixelsY(map.lastTileY) || Position().Y <= map.tilesToPixelsY(map.firstTileY))	removeme = true;
		
		if(!collided){
			sprite.PlayAnimation(anim);
			// A fixed four pixels per Update; the update argument is not used.
			if(direction == 0)	Position().X -= 4;
			else if(direction == 1)	Position().Y -= 4;
			else if(direction == 2)	Position().X += 4;
			else if(direction == 3)	Position().Y += 4;
		}
		else{
			sprite.PlayAnimation(extra);
			// Removal waits until the hit effect reaches its last frame.
			if(sprite.FrameIndex() >= extra.FrameCount()-1){
				removeme = true;
			}
		}
		// Advances the animation by the map's fixed update rate rather than by the argument.
		sprite.updateAnimation(Map.getUpdaterate());
		}
		// Runs even for still bullets, so they can still hit enemies and objects.
		Collisions();
		ObjectCollisions();
	}
	public void Collisions(){
		
		 // Get the bullet's bounding rectangle and find neighboring tiles.
        Rectangle bounds = BoundingRectangle();
        int leftTile = (int)Math.floor(map.pixelsToTilesX(Position().X));
        int rightTile = (int)Math.ceil(map.pixelsToTilesX(Position().X)) + 1 ;
        int topTile = (int)Math.floor(map.pixelsToTilesY(Position().Y));
        int bottomTile = (int)Math.ceil(map.pixelsToTilesY(Position().Y)) + 1;

        // For each potentially colliding tile,
        for (int y = topTile; y <= bottomTile; ++y)
        {
                for (int x = leftTile; x <= rightTile; ++x)
                {

                		
                        // If this tile is collidable,
                         int tile = map.GetCollision(x, y);
                         Rectangle tilebounds = map.GetBounds(x, y);
                         // Only tiles with collision value 1 stop the bullet.
                         if (tile == 1)
                         {
                               
                                        // Determine collision depth (with direction) and magnitude.
                                        Vector2 depth = Rectangle.GetIntersectionDepth(bounds, tilebounds);
                                        float absDepthX = Math.abs(depth.X);
                                        float absDepthY = Math.abs(depth.Y);
                                        // Resolve the collision along the shallow axis.
                                        if (absDepthY < absDepthX)
                                        {
                                                // Resolve the collision along the Y axis.
                                            	Position().Y = Position().Y + depth.Y;
                                                // A strictly shallower Y overlap pushes the bullet
                                                // out vertically and marks it collided.
                                                collided =true;
                                        }
                                        else
                                        {
                                        	// The X push counts only when both depths are nonzero,
                                        	// so a zero-depth result is not treated as a hit.
                                        	if(absDepthX != 0 && absDepthY != 0){
                                            // Resolve the collision along the X axis.
                                        	Position().X = Position().X + depth.X;
                                        	collided =true;
                                        	}
                                        }
                                }
                         }
                       }
        // Each overlapping enemy takes EntitieHit(1) on every Update the overlap lasts, using the
        // same nonzero-depth rule on both axes.
        for (Object en : map.Enemies){
        	// Bounds are recomputed per enemy because the previous push may have moved the bullet.
        	bounds = BoundingRectangle();
        	Vector2 depth = Rectangle.GetIntersectionDepth(bounds, en.BoundingRectangle());
            float absDepthX = Math.abs(depth.X);
            float absDepthY = Math.abs(depth.Y);
            // Resolve the collision along the shallow axis.
            if (absDepthY < absDepthX)
            {
               if(absDepthX != 0 && absDepthY != 0){
                    // Resolve the collision along the Y axis.
                	Position().Y = Position().Y + depth.Y;
                    collided =true;
            		en.EntitieHit(1);
               }
            }
            else
            {
            	if(absDepthX != 0 && absDepthY != 0){
                // Resolve the collision along the X axis.
            	Position().X = Position().X + depth.X;
            	collided =true;
        		en.EntitieHit(1);}
            }
    	  }
	}
	public void ObjectCollisions(){
		 // Get the bullet's bounding rectangle.
        Rectangle bounds2 = BoundingRectangle();
        
        // Objects use the shallow-axis rule, but a Y push and hit need no nonzero check, while an
        // X push and hit still require both depths to be nonzero.
        for (Object en : map.objetos){
        	bounds2 = BoundingRectangle();
        	Vector2 depth = Rectangle.GetIntersectionDepth(bounds2, en.BoundingRectangle());
            float absDepthX = Math.abs(depth.X);
            float absDepthY = Math.abs(depth.Y);
            // Resolve the collision along the shallow axis.
            if (absDepthY < absDepthX)
            {
            	
                    // Resolve the collision along the Y axis.
                	Position().Y = Position().Y + depth.Y;
                    collided =true;
            		en.EntitieHit(1);
               
            }
            else
            {
            	if(absDepthX != 0 && absDepthY != 0){
                // Resolve the collision along the X axis.
            	Position().X = Position().X + depth.X;
            	collided =true;
        		en.EntitieHit(1);
            	}
            }
    	  }
	
		 
	}
	@Override
	public void Draw(Surface spriteBatch, Vector2 Offset) {
		// Adds the caller's offset to the world position to get the draw position.
		Vector2 OffPos = new Vector2( (float)(Position().X + Offset.X), (float)(Position().Y + Offset.Y));
		sprite.Draw(spriteBatch, OffPos);
	}
	public void EntitieHit( ) {
		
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
	public void EntitieHit(int damage) {
		
	}

}
