/*
 * Handles a pushable crate on the tile map. MoveBy stores a target tile and raises move, and each
 * Update then slides the crate two pixels per frame toward it, X before Y. If the target tile has
 * Collision 2 on arrival, it is replaced by a filled tile, the crate sets removeme and the
 * player's dontmove is cleared. Collisions separates the crate from overlapping objects, and the
 * rectangle helpers give position-offset bounds for collision tests.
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
import playn.core.Surface;

public class Box extends Object{	
	boolean move;
	public Vector2 current = new Vector2(0,0);
	public AnimationPlayer sprite = new AnimationPlayer();
	SoundPlayer sndply = new SoundPlayer();
	int band = 0;
	boolean hits = false;
	int damage = 2;	
	public float frametime = 25;
	public Rectangle localBounds;
	Map mapa;
	public Rectangle tileBounds;
	public Rectangle innerBounds;
	
	/**
	 * Image-only constructor: mapa, tileBounds and innerBounds stay null, so moveto, Collisions,
	 * InnerRectangle and TileRectangle need the map constructor.
	 */
	public Box(Image img, Image img2, int tipo, Vector2 position) {
		
		Position = position;

		idleAnimation = new Animation(img, frametime, 40, true);
		killAnimation = new Animation(img2, frametime, 40, true);
		
		type = tipo;

		sprite = new AnimationPlayer();
		sprite.PlayAnimation(idleAnimation);

		int width = (int) idleAnimation.FrameWidth();

		int left = (int) (idleAnimation.FrameWidth() - width) / 2;

		int height = (int) idleAnimation.FrameHeight();

		
		int top = (int) (idleAnimation.FrameHeight() - height);

		localBounds = new Rectangle(left, top, width, height, 1f);
				

	}
	
	/**
	 * Map-aware constructor; the idle image is taken from Dig.Imagenes under "box".
	 */
	public Box(Image img, Image img2, Vector2 Pos, Map map, int tipo) {
		type = tipo;
		Position = Pos;
		mapa = map;
		idleAnimation = new Animation(Dig.Imagenes.get("box"), frametime, 40, true);

		killAnimation = new Animation(img2, frametime, 40, true);
		sprite = new AnimationPlayer();
		sprite.PlayAnimation(idleAnimation);

		int width = (int) idleAnimation.FrameWidth();

		int left = (int) (idleAnimation.FrameWidth() - width) / 2;

		int height = (int) idleAnimation.FrameHeight();


		int top = (int) (idleAnimation.FrameHeight() - height);

		localBounds = new Rectangle(left, top, width, height, 1f);
		
		width = (int) (idleAnimation.FrameWidth() * 0.9);

		left = (int) (idleAnimation.FrameWidth() - width) / 2;

		height = (int) (idleAnimation.FrameHeight() * 0.9);


		// Same insets as BoomBox: a 40x40 frame gives a 36x36 tile box at (2, 2) and a 16x16 inner
		// box at (12, 12).
		top = (int) (idleAnimation.FrameHeight() * 0.9 - height * 0.93);


		tileBounds = new Rectangle(left, top, width, height, 0.8f);

		width = (int) (idleAnimation.FrameWidth() * 0.4);

		left = (int) (idleAnimation.FrameWidth() - width) / 2;

		height = (int) (idleAnimation.FrameHeight() * 0.4);


		top = (int) (idleAnimation.FrameHeight() * 0.4 - height * 0.2);
		innerBounds = new Rectangle(left, top, width, height, 0.2f);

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
		// The idle animation is reselected every frame, and the frame step comes from
		// Map.getUpdaterate() rather than the update argument.
		sprite.PlayAnimation(idleAnimation);
		if(move)
			moveto();
		sprite.updateAnimation(Map.getUpdaterate());	
	}
	
	public void moveto() {
		if (Math.round(Position().X) == mapa.tilesToPixelsX((int)moveto.X)
				&& Math.round(Position().Y) == mapa.tilesToPixelsY((int)moveto.Y)) {

			// Collision 2 marks a hole: the crate fills it, the tile becomes boxdirt and the crate
			// asks to be removed.
			if(mapa.GetTile((int)moveto.X, (int)moveto.Y).Collision == 2)
			{
				if(Dig.activesound)
					sndply.Play(Dig.Sonidos.get("boxinhole"), false);
				Tile replace = new StaticTile("boxdirt",0);
				mapa.SetTile(replace, (int)moveto.X, (int)moveto.Y);
				removeme = true;
				// Re-enables player movement only on the filled-hole path.
				mapa.Player().dontmove = false;
			}

			// The push sound plays on every arrival, after boxinhole when a hole was filled.
			if(Dig.activesound)
				sndply.Play(Dig.Sonidos.get("push"), false);
			move = false;

		} else {
			// Takes one 2-pixel step per frame, finishing the horizontal distance first.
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
	 * Resolves each overlap along the shallower axis: depth (-4, 1) gives abyd 1 < abxd 4, so Y
	 * moves by 1.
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
		int left = Math.round(Position().X) + localBounds.Left;
		int top = Math.round(Position().Y) + localBounds.Top;

		return new Rectangle(left, top, localBounds.Width, localBounds.Height, 1);
	}
	
	public Rectangle InnerRectangle() {
		int left = Math.round(Position().X + innerBounds.Left);
		int top = Math.round(Position().Y + innerBounds.Top);

		return new Rectangle(left, top, innerBounds.Width, innerBounds.Height, 1);
	}	
	
	public Rectangle TileRectangle() {
		int left = Math.round(Position().X + tileBounds.Left);
		int top = Math.round(Position().Y + tileBounds.Top);

		return new Rectangle(left, top, tileBounds.Width, tileBounds.Height, 1);
	}

	@Override
	public void Draw(Surface surf, Vector2 Offset) {
		Vector2 drawpos = new Vector2(Position.X + Offset.X, Position.Y + Offset.Y);
		sprite.Draw(surf, drawpos);
	}

	@Override
	public void MoveBy(Vector2 movement) {
		// Unlike BoomBox, busy is not set; only move gates moveto in Update.
		move = true;
		moveto = movement;
	}

	@Override
	public void EntitieHit(int dam) {
		damage -= dam;		
	}

	
	
}
