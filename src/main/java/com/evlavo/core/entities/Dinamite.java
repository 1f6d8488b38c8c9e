/*
 * A dynamite charge that runs a fuse animation, then plays an explosion, and finally flags itself
 * for removal. During the explosion it damages every enemy and map object whose box overlaps an
 * enlarged blast box. Each Update runs that fuse, explode and remove sequence unless still is set.
 * It then pushes the charge out of solid tiles, enemies and objects whenever a map is present.
 * MoveBy shifts the position in place and runs the same two collision passes.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Platform;
import playn.core.PlayN;
import playn.core.Surface;

public class Dinamite extends PowerUP{
	public float frametime = 25;
	Map map;
	int direction;
	boolean collided;
	/**
	 * False while the fuse plays. It becomes true when the fuse reaches its last frame, and from
	 * then on Update plays the explosion instead.
	 */
	boolean explode;
	/**
	 * Blast box relative to Position, built by LoadContent from the explosion frame size.
	 * ExplodingRectangle places it in world space.
	 */
	Rectangle explodingBounds;
	/**
	 * With still set to true, Update only shows the fuse animation without advancing it, so the
	 * charge never explodes.
	 */
	public Dinamite(Vector2 Pos, int direct, Map mapa, boolean st){
		still = st;
		map = mapa;
		direction = direct;
		id = 2;
		LoadContent();
		sprite.PlayAnimation(anim);
		Position = Pos;
	}
	/**
	 * Takes the map from the player and always starts live, so the countdown begins on the first
	 * Update.
	 */
	public Dinamite(Vector2 Pos, int direct, Player play) {
		map = play.map();
		direction = direct;
		id = 2;
		LoadContent();
		sprite.PlayAnimation(anim);
		Position = Pos;
		still = false;
	}
	
	/**
	 * Sets neither map nor extra. It relies on the map null check in Update to skip collisions.
	 */
	public Dinamite(Image img, Vector2 Pos){
		id = 2;
		Position = Pos;
		anim = new Animation(img, Map.getFramerate(), 18, false);
		int width = (int)(anim.FrameWidth()*0.8);
		int left = (int)(anim.FrameWidth() - width) / 2;
		int height = (int)(anim.FrameWidth() *0.8);
		int top = (int)(anim.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1.0f);
		sprite.PlayAnimation(anim);
	}
	
	public void LoadContent(){
		anim = new Animation(Dig.Imagenes.get("dinatime"), Map.getFramerate(), 18, false);
		extra = new Animation(Dig.Imagenes.get("explosion30"), 1, 30, false);
		// Pickup box at 60% of the frame width, centred, with its top at 70% of the frame height
		// minus 60% of the box height. For example, a 40×40 frame gives width 24, left 8, height
		// 24 and top (int)(28 − 14.4) = 13.
		int width = (int)(anim.FrameWidth()*0.6);
		int left = (int)(anim.FrameWidth() - width) / 2;
		int height = (int)(anim.FrameWidth() *0.6);
		int top = (int)(anim.FrameHeight()*.7 - height*.6);
		localBounds = new Rectangle(left, top, width, height,1.0f);
		
		// The blast box is the explosion frame width plus 20 in both directions. This makes left
		// (W+20−(W+20))/2 = 0 and top H − W. For example, a 60×60 frame gives an 80×80 box at
		// offset (0, 0).
		width = (int)(extra.FrameWidth() + 20);
		left = (int)(extra.FrameWidth() + 20 - width) / 2;
		height = (int)(extra.FrameWidth() + 20);
		top = (int)(extra.FrameHeight() + 20 - height);
		explodingBounds = new Rectangle(left, top, width, height,1.f);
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
	
	public Rectangle ExplodingRectangle() {
		// Shifts the blast box 10 px left and 10 px down from Position before adding the offsets.
		// With Position (100, 50) and offset (0, 0), the box starts at (90, 60).
		int left = Math.round(Position().X - 10) + explodingBounds.Left;
        int top = Math.round(Position().Y + 10) + explodingBounds.Top;
        return new Rectangle(left, top, explodingBounds.Width, explodingBounds.Height, 1.f);
	}

	@Override
	public void MoveBy(Vector2 movement) {
		// Position() returns the field itself, so these edits move the charge in place. The two
		// passes after them push it back out of anything it now overlaps.
		Position().X += movement.X;
		Position().Y += movement.Y;
		Collisions();
		ObjectCollisions();
	}

	@Override
	public void EntitieHit() {
		Rectangle bounds = ExplodingRectangle();
		int leftTile = (int)Math.floor(map.pixelsToTilesX(Position().X));
        int rightTile = (int)Math.ceil(map.pixelsToTilesX(Position().X)) + 1;
        int topTile = (int)Math.floor(map.pixelsToTilesY(Position().Y));
        int bottomTile = (int)Math.ceil(map.pixelsToTilesY(Position().Y)) + 1;
        for (int y = topTile; y <= bottomTile; ++y)
        {
            for (int x = leftTile; x <= rightTile; ++x)
            {
                int collision = map.GetCollision(x, y);
                Rectangle tileBounds = map.GetBounds(x, y);
                
                if(collision == 4){
                	Vector2 depth = Rectangle.GetIntersectionDepth(bounds, tileBounds);
                	float absDepthX = Math.abs(depth.X);
                	float absDepthY = Math.abs(depth.Y);
                }
            }
        }
        //Collision with enemies
        for(Object en: map.Enemies){
        	// Pushes the charge out of each overlapping enemy along the shallower axis, in the
        	// same way as the enemy pass in Collisions.
        	bounds = BoundingRectangle();
        	Vector2 depth = Rectangle.GetIntersectionDepth(bounds, en.BoundingRectangle());
        	
        	float absDepthX = Math.abs(depth.X);
            float absDepthY = Math.abs(depth.Y);
            
            if (absDepthY < absDepthX)
            {
                Position().Y += depth.Y;
            }
            else 
            {
                Position().X += depth.X;
            }
        }
	}

	@Override
	public void Operate(Object ob) {
		//Collision with enemys and objects in the blast area
		Rectangle bounds = ExplodingRectangle();
		
		for(Object obj: map.Enemies){
			Vector2 depth = Rectangle.GetIntersectionDepth(bounds, obj.BoundingRectangle());
	        float absDepthX = Math.abs(depth.X);
	        float absDepthY = Math.abs(depth.Y);
	        // Only a strictly positive overlap on both axes counts, and each hit target receives
	        // EntitieHit(2). Update calls Operate on every explosion tick, so a target that stays
	        // inside the blast box is hit again on each tick.
	        if(absDepthY > 0 && absDepthX > 0){
	        	if(absDepthY < absDepthX)
	            {
	        		obj.EntitieHit(2);
	            }
	            else 
	            {
	            	obj.EntitieHit(2);
	            }
	        }
		}
		
		// Map objects in the blast box are hit by the same rule as the enemies above.
		for(Object obj: map.objetos){
			Vector2 depth = Rectangle.GetIntersectionDepth(bounds, obj.BoundingRectangle());
	        float absDepthX = Math.abs(depth.X);
	        float absDepthY = Math.abs(depth.Y);
	        if(absDepthY > 0 && absDepthX > 0){
	        	if(absDepthY < absDepthX)
	            {
	        		obj.EntitieHit(2);
	            }
	            else 
	            {
	            	obj.EntitieHit(2);
	            }
	        }
		}
		
		Vector2 depth = Rectangle.GetIntersectionDepth(bounds, map.Player().BoundingRectangle());
		float absDepthX = Math.abs(depth.X);
        float absDepthY = Math.abs(depth.Y);
	}

	@Override
	public void Update() {
		// A live charge goes from fuse to explosion to removal. A still charge only shows its
		// fuse.
		if(!still){
			if(!explode){
				sprite.PlayAnimation(anim);
				
				// The fuse's last frame triggers the explosion. On Android, when Dig.vibEnabled is
				// true, it also calls callvibrator(300).
				if(sprite.FrameIndex() >= anim.FrameCount() -1){
					explode = true;
					
				    if (playn.core.PlayN.platformType() == Platform.Type.ANDROID){
						if(Dig.vibEnabled == true){
							map.getDig().myads.callvibrator(300);
						}
					}
				}
			}else{
				// Compares the player's current frame index with the explosion's last frame. Once
				// that frame is reached, the charge asks to be removed. Until then, every tick
				// applies blast damage through Operate and keeps the explosion playing.
				if(sprite.FrameIndex() >= extra.FrameCount() - 1){
					removeme = true;
					
				}else{
					Operate(null);
					sprite.PlayAnimation(extra);
					
					if (PlayN.platformType() == Platform.Type.ANDROID){
					
					}
				}
			}
		// Only live charges advance their animation, so a still charge stays on its current frame.
		sprite.updateAnimation(Map.getUpdaterate());	
		}else{
			sprite.PlayAnimation(anim);
		}
		// The display variant has no map to collide with.
		if(map != null){
		Collisions();
		ObjectCollisions();
		}
	}

	@Override
	public void Draw(Surface surf, Vector2 Offset) {
		Vector2 pos = new Vector2(Position().X + Offset.X, Position().Y + Offset.Y);
		sprite.Draw(surf, pos);
	}
	
	public void Collisions()
    {
        Rectangle bounds = BoundingRectangle();
        
        // The tile range runs from the floor to the ceiling + 1 of the position in tile units. For
        // example, 2.5 scans tiles 2 to 4, while an exact 2.0 scans only tiles 2 to 3.
        int leftTile = (int)Math.floor(map.pixelsToTilesX(Position().X));
        int rightTile = (int)Math.ceil(map.pixelsToTilesX(Position().X)) + 1;
        int topTile = (int)Math.floor(map.pixelsToTilesY(Position().Y));
        int bottomTile = (int)Math.ceil(map.pixelsToTilesY(Position().Y)) + 1;
        
        for (int y = topTile; y <= bottomTile; ++y)
        {
            for (int x = leftTile; x <= rightTile; ++x)
            {
                int collision = map.GetCollision(x, y);
                Rectangle tileBounds = map.GetBounds(x, y);
                // Solid tiles push the charge out along the shallower axis. For example, depth
                // (−3, 6) has |y| 6, which is not less than |x| 3, so X moves by −3. A zero on
                // either axis moves nothing.
                if(collision == 1){
                	Vector2 depth = Rectangle.GetIntersectionDepth(bounds, tileBounds);
                    if (depth.X != 0 && depth.Y != 0)
                    {
                        float absDepthX = Math.abs(depth.X);
                        float absDepthY = Math.abs(depth.Y);
                        
                        if (absDepthY < absDepthX)
                        {
                            Position().Y += depth.Y;
                        }
                        else 
                        {
                            Position().X += depth.X;
                        }
                    }
                }
                // A tile with collision code 2 flags the charge for removal instead of blocking
                // it.
                if(collision == 2){
                	removeme = true;
                }
            }
        }
        
        //Collision with enemies
        for(Object en: map.Enemies){
        	// Bounds are recomputed for each enemy, so every push starts from the position left by
        	// the previous one.
        	bounds = BoundingRectangle();
        	Vector2 depth = Rectangle.GetIntersectionDepth(bounds, en.BoundingRectangle());
        	
        	float absDepthX = Math.abs(depth.X);
            float absDepthY = Math.abs(depth.Y);
            
            if (absDepthY < absDepthX)
            {
                Position().Y += depth.Y;
            }
            else 
            {
                Position().X += depth.X;
            }
        }
    }
	
	public void ObjectCollisions(){
		Rectangle bounds = BoundingRectangle();
		for(Object en: map.objetos){
        	bounds = BoundingRectangle();
        	Vector2 depth = Rectangle.GetIntersectionDepth(bounds, en.BoundingRectangle());
        	
        	float absDepthX = Math.abs(depth.X);
            float absDepthY = Math.abs(depth.Y);
            
            if (absDepthY < absDepthX)
            {
                Position().Y += depth.Y;
            }
            else 
            {
            	// Unlike the enemy pass, the horizontal push here is skipped when either depth is
            	// zero. The vertical push still adds depth.Y unconditionally.
            	if(absDepthX != 0.0f && absDepthY != 0.0f){
            		Position().X += depth.X;
            	}
            }
        }
	}
	
}
