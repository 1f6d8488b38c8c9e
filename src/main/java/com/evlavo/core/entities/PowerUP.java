/*
 * Abstract base shared by Llave and Tool. It holds an id, a main and an extra animation, a sprite
 * player, local collision bounds and a removal flag. Subclasses supply the bounds, movement,
 * drawing, a per-tick update with no arguments, and hit handling.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public abstract class PowerUP {
	 public Vector2 Velocity;
	    public Animation anim;
	    public Animation extra;
	    public boolean busy;
	    public boolean removeme;
	    public int id;
	    public boolean still;
	    public AnimationPlayer sprite = new AnimationPlayer();
	    public Vector2 Position = new Vector2(0, 0);
	    public Rectangle localBounds;
	    public int damage;
	    public String name;
	    public Map mapa;

	    public abstract Rectangle BoundingRectangle();

	    public abstract void MoveBy(Vector2 movement);
	    
		/**
		 * Object here is the entity class from this package, not java.lang.Object.
		 */
		public abstract void Operate(Object ob);
		
		public abstract void Draw(Surface surf, Vector2 Offset);

		public abstract void Update();

		public abstract void EntitieHit();
}
