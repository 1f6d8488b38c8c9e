/*
 * Drives a pushable explosive crate on the tile map. MoveBy queues a target tile, and Update
 * slides the crate there two pixels at a time. Once damage drops to zero or below, Update plays a
 * fuse animation and then an explosion animation; during the explosion, Operate hits objects on
 * the surrounding tiles and digs a hole until removeme is set. HitNear spreads blasts by dealing 5
 * damage to neighbouring objects, so a neighbouring BoomBox at damage 2 falls to -3 and starts its
 * own fuse. The busy flag, shared with the base class, chooses between moving and the damage
 * states, and a neighbour's blast clears it.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.tiles.StaticTile;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Platform;
import playn.core.PlayN;
import playn.core.Surface;

public class BoomBox extends Object {	
	AnimationPlayer sprite = new AnimationPlayer();
	SoundPlayer sndply = new SoundPlayer();
	int band = 0;
	boolean hits = false;
	public Vector2 current = new Vector2(0,0);
	boolean move;
	/**
	 * Health-like counter read by Update: 2 or more shows idle, between 0 and 2 shows the fuse
	 * loop, and 0 or below arms the detonation. EntitieHit subtracts from it.
	 */
	int damage = 2;	
	public float frametime = 25;

	Map mapa;
	/**
	 * Set once the fuse animation reaches its last frame, or on landing on a Collision 2 tile in
	 * moveto. After that, Update plays only the explosion.
	 */
	boolean boom;
	
	public Rectangle localBounds;
	public Rectangle tileBounds;
	public Rectangle innerBounds;
	public Rectangle explodingBounds;
	
	/**
	 * Full constructor and the only one that stores the map and computes all four bounds, so only
	 * its instances can move, explode and dig.
	 */
	public BoomBox(Vector2 Pos, Map map, int tipo) {
		type = tipo;
		Position = Pos;
		mapa = map;
		boom = false;
		idleAnimation = new Animation(Dig.Imagenes.get("boombox"), mapa.getFramerate()*2, 40, true);
        // The fuse animation has half the idle frame time, so it cycles twice as fast. The
        // explosion animation does not loop, so the last-frame test in Update can end the object.
        extraAnimation = new Animation(Dig.Imagenes.get("boomboxfx"), mapa.getFramerate()*2*0.5f, 40, true);
        extraAnimation2 = new Animation(Dig.Imagenes.get("explosion60"), 1f, 60, false);

		sprite.PlayAnimation(idleAnimation);

		int width = (int) idleAnimation.FrameWidth();

		int left = (int) (idleAnimation.FrameWidth() - width) / 2;

		int height = (int) idleAnimation.FrameHeight();


		int top = (int) (idleAnimation.FrameHeight() - height);

		// Full-frame box: width and height equal the frame, so left and top both come out 0.
		localBounds = new Rectangle(left, top, width, height, 1f);
		
		width = (int) (idleAnimation.FrameWidth() * 0.9);

		left = (int) (idleAnimation.FrameWidth() - width) / 2;

		height = (int) (idleAnimation.FrameHeight() * 0.9);


		// For a 40x40 frame: width 36, left (40-36)/2 = 2, height 36, top (int)(36 - 33.48) = 2,
		// giving a 2-pixel inset on the top and sides.
		top = (int) (idleAnimation.FrameHeight() * 0.9 - height * 0.93);


		tileBounds = new Rectangle(left, top, width, height, 0.8f);

		width = (int) (idleAnimation.FrameWidth() * 0.4);

		left = (int) (idleAnimation.FrameWidth() - width) / 2;

		height = (int) (idleAnimation.FrameHeight() * 0.4);


		// For a 40x40 frame: width and height 16, left 12, top (int)(16 - 3.2) = 12, a small core
		// around the centre.
		top = (int) (idleAnimation.FrameHeight() * 0.4 - height * 0.2);
		innerBounds = new Rectangle(left, top, width, height, 0.2f);
		
		width = (int) (extraAnimation2.FrameWidth() * 1.5);

		left = (int) (extraAnimation2.FrameWidth()*1.5 - width) / 2;

		height = (int) (extraAnimation2.FrameHeight() * 1.5);


		// Scaled to 1.5 times the explosion frame, with left and top being only the fractional
		// remainder. A 60-pixel frame gives a 90x90 rectangle starting at the crate position
		// rather than centred on it.
		top = (int) (extraAnimation2.FrameHeight() * 1.5 - height);
		explodingBounds = new Rectangle(left, top, width, height, 1f);

	}

	/**
	 * Stores no map and computes only localBounds. mapa and the tile, inner and exploding bounds
	 * stay null, so methods reading them need an instance from the other constructor.
	 */
	public BoomBox(Image img, int tipo, Vector2 position) {
		
		Position = position;

		idleAnimation = new Animation(img, Map.getFramerate()*2, 40, true);
		
		type = tipo;

		sprite = new AnimationPlayer();
		
		sprite.PlayAnimation(idleAnimation);

		int width = (int) idleAnimation.FrameWidth();

		int left = (int) (idleAnimation.FrameWidth() - width) / 2;

		int height = (int) idleAnimation.FrameHeight();


		int top = (int) (idleAnimation.FrameHeight() - height);

		localBounds = new Rectangle(left, top, width, height, 1f);
		
				

	}	
	@Override
	public void CollideVertical() {


	}

	@Override
	public void CollideHorizontal() {

	}

	@Override
	public void Operate() {

		// Runs on every Update frame of the explosion, so neighbours are hit again on each frame
		// it plays.
		HitNear(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesY(Position().Y));
		// Only a tile with Collision 0 under the crate becomes a hole; other values keep their
		// tile.
		if(mapa.GetTile(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesY(Position().Y)).Collision == 0)
		{
			Tile replace = new StaticTile("superficialhole",0);
			mapa.SetTile(replace, mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesY(Position().Y));
		}
	}

	@Override
	public void Update(float update) {
		// While a move is pending the damage states are not evaluated, so a damaged crate keeps
		// sliding. HitNear clears busy to bring it back to this branch.
		if(!busy)
		{
			if(damage >= 2)
			sprite.PlayAnimation(idleAnimation);

			if(damage > 0 && damage < 2)
				sprite.PlayAnimation(extraAnimation);
			if(damage <= 0)
			{
				if(!boom)
				{
				sprite.PlayAnimation(extraAnimation);

				if(PlayN.platformType() == Platform.Type.ANDROID && Dig.vibEnabled)
					mapa.getDig().myads.callvibrator(100);

					// Detonates only when the fuse reaches its final frame, so the delay is one
					// pass of extraAnimation. The short vibration above repeats on every frame
					// until then.
					if(sprite.FrameIndex() >= extraAnimation.FrameCount() -1)
					{
						boom = true;

						if(PlayN.platformType() == Platform.Type.ANDROID && Dig.vibEnabled)
							mapa.getDig().myads.callvibrator(500);

						// Sound is skipped only when storage holds exactly "no"; a missing key
						// still plays it.
						if(!"no".equals(PlayN.storage().getItem("sound")))
							sndply.Play(Dig.Sonidos.get("explosion"), false);
					}
				}else{					
					// Taken on every frame after boom: Operate runs until the last explosion
					// frame, where removeme is set instead.
					sprite.PlayAnimation(extraAnimation2);
					if(sprite.FrameIndex() >= extraAnimation2.FrameCount() -1)
						removeme = true;
					else
						Operate();
				}
				
			}
		}
		else
			moveto();

		// Advances the animation on every path, including while moving.
		sprite.updateAnimation(update);
	}

	/**
	 * Hits each object in mapa.objetos lying in a tile next to (x, y) with 5 damage and clears its
	 * busy flag, stopping any slide it was making. The crate's own tile is not among the checked
	 * cells, so it never hits itself.
	 */
	void HitNear(int x,int y){

		for (Object obj : mapa.objetos) {

			//HIT LEFT, RIGHT, TOP, DOWN
			if(mapa.pixelsToTilesX(obj.Position().X) == x -1 && mapa.pixelsToTilesX(obj.Position().Y) == y)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}

			if(mapa.pixelsToTilesX(obj.Position().X) == x + 1 && mapa.pixelsToTilesX(obj.Position().Y) == y)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}

			if(mapa.pixelsToTilesX(obj.Position().X) == x && mapa.pixelsToTilesX(obj.Position().Y) == y + 1)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}

			if(mapa.pixelsToTilesX(obj.Position().X) == x && mapa.pixelsToTilesX(obj.Position().Y) == y -1)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}

			//Hit diagonals
			if(mapa.pixelsToTilesX(obj.Position().X) == x -1 && mapa.pixelsToTilesX(obj.Position().Y) == y -1)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}

			if(mapa.pixelsToTilesX(obj.Position().X) == x + 1 && mapa.pixelsToTilesX(obj.Position().Y) ==  y - 1)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}	

			if(mapa.pixelsToTilesX(obj.Position().X) == mapa.pixelsToTilesX(Position().X) -1 && mapa.pixelsToTilesX(obj.Position().Y) == mapa.pixelsToTilesX(Position().Y) + 1)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}	

			if(mapa.pixelsToTilesX(obj.Position().X) == mapa.pixelsToTilesX(Position().X) + 1 && mapa.pixelsToTilesX(obj.Position().Y) == mapa.pixelsToTilesX(Position().Y) + 1)
			{
				obj.EntitieHit(5);
				obj.busy = false;
			}	

		}
	}

	/**
	 * Called each frame while busy. When the rounded position equals the target tile's pixel
	 * position the move ends; otherwise one 2-pixel step is taken, finishing X before Y.
	 */
	public void moveto() {
		if (Math.round(Position().X) == mapa.tilesToPixelsX((int)moveto.X)
				&& Math.round(Position().Y) == mapa.tilesToPixelsY((int)moveto.Y)) {

			// Landing on a Collision 2 tile detonates at once: boom true and damage -2 send the
			// next Update straight to the explosion, skipping the fuse, and neighbours are hit
			// immediately.
			if(mapa.GetTile((int)moveto.X, (int)moveto.Y).Collision == 2)
			{
				busy = false;
				boom = true;
				damage = -2;
				HitNear(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesY(Position().Y));
				
			
			}

			if(Dig.activesound)
				sndply.Play(Dig.Sonidos.get("push"), false);
			move = false;
			busy = false;

		} else {
			// With 2-pixel steps, arrival needs an even whole-pixel distance along each axis.
			if (Math.round(Position().X) < mapa.tilesToPixelsX((int)moveto.X))
				Position().X += 2;
			else if (Math.round(Position().X) > mapa.tilesToPixelsX((int)moveto.X))
				Position().X -= 2;
			else if (Math.round(Position().Y) < mapa.tilesToPixelsX((int)moveto.Y))
				Position().Y += 2;
			else if (Math.round(Position().Y) > mapa.tilesToPixelsX((int)moveto.Y))
				Position().Y -= 2;




		}



	}

	/**
	 * Pushes the crate out of each other object it overlaps, along the axis of smaller
	 * penetration: depth (3, -7) moves X by 3. Bounds are rebuilt after each object so later tests
	 * see the corrected position.
	 */
	public void Collisions() {
		hits = false;
		Rectangle bounds = BoundingRectangle();
		for (Object ob : mapa.objetos) {
			if (ob != this) {
				Vector2 Depth = Rectangle.GetIntersectionDepth(bounds,
						ob.BoundingRectangle());
				float abxd = Math.abs(Depth.X);
				float abyd = Math.abs(Depth.Y);
				if (abyd > 0 || abxd > 0) {
					// Reolver el menor rebote
					if (abyd < abxd) {
						Position().Y += Depth.Y;
						hits = true;
					}

					else {
						Position().X += Depth.X;
						hits = true;
					}

				}
				bounds = BoundingRectangle();
			}
		}
	}

	@Override
	public Vector2 Position() {

		return Position;
	}

	@Override
	public Rectangle BoundingRectangle() {
		// Position is rounded before the integer offset is added, whereas the other rectangle
		// helpers round the sum.
		int left = Math.round(Position().X) + localBounds.Left;
		int top = Math.round(Position().Y) + localBounds.Top;

		return new Rectangle(left, top, localBounds.Width, localBounds.Height, 1);
	}

	public Rectangle InnerRectangle() {
		int left = Math.round(Position().X + innerBounds.Left);
		int top = Math.round(Position().Y + innerBounds.Top);

		return new Rectangle(left, top, innerBounds.Width, innerBounds.Height, 1);
	}	

	public Rectangle ExplodingRectangle() {
		int left = Math.round(Position().X + explodingBounds.Left);
		int top = Math.round(Position().Y + explodingBounds.Top);

		return new Rectangle(left, top, explodingBounds.Width, explodingBounds.Height, 1);
	}	
	
	public Rectangle TileRectangle() {
		int left = Math.round(Position().X + tileBounds.Left);
		int top = Math.round(Position().Y + tileBounds.Top);

		return new Rectangle(left, top, tileBounds.Width, tileBounds.Height, 1);
	}

	@Override
	public void Draw(Surface surf, Vector2 Offset) {
		Vector2 pos = new Vector2(Position().X + Offset.X, Position().Y
				+ Offset.Y);
		sprite.Draw(surf, pos);
	}

	@Override
	public void MoveBy(Vector2 movement) {
		// Stores target tile coordinates, not a pixel delta; moveto converts them with
		// tilesToPixelsX/Y.
		moveto = movement;
		busy = true;
	}

	@Override
	public void EntitieHit(int dam) {
		// No lower limit: large hits push damage well below zero, which Update treats the same as
		// zero.
		damage -= dam;
	}



}
