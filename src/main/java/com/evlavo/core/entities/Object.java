/*
 * Abstract base for the entities the map keeps in its enemy and object lists. It holds position,
 * velocity, a set of optional animations and status flags. Subclasses supply the collision bounds,
 * movement, collision responses, drawing, a per-tick update taking a rate, and damage handling.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public abstract class Object {
	 public Vector2 Velocity;
	    public Animation idleAnimation;
	    public Animation fallAnimation;
	    public Animation downAnimation;
	    public Animation extraAnimation;
	    public Animation extraAnimation2;
	    public Animation killAnimation;
	    public boolean busy;
	    /**
	     * Only a flag; this class never acts on it.
	     */
	    public boolean removeme;
	    public int type;
	    public String enemigo;
	 public Vector2 moveto = new Vector2(0, 0);
	    public Vector2 Position = new Vector2(0, 0);

	    public abstract Rectangle BoundingRectangle();

	    public abstract void MoveBy(Vector2 movement);
	    
	    public abstract void CollideVertical();
	    
	    public abstract void CollideHorizontal();
	    
	    public Vector2 Position() {
	    	return Position;
	    }
	    
	    public abstract void Operate();
	    
	    public abstract void Draw(Surface surf,Vector2 Offset);
	    
	    public abstract void Update(float updaterate);
	    
	    public abstract void EntitieHit(int dam);
	    
	    /**
	     * Defaults to 1; a subclass may declare its own distance field, which hides this one.
	     */
	    public float distance = 1;

}
