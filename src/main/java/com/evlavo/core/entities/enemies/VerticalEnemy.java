/*
 * An enemy that walks up and down between obstacles, driven by Update once per frame. Update first
 * resolves overlaps with tiles, map objects and other enemies in Collisions, then moves vertically
 * by distance in the current direction. Touching a collision-2 tile stores that tile in moveto and
 * sets busy; from then on Update calls Operate, which slides the enemy one pixel per frame onto
 * that tile and awards a bonus when it arrives. EntitieHit sets idle, so Update plays the break
 * animation, then the resting animation, and counts frames up to idletime before walking again.
 */
package com.evlavo.core.entities.enemies;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Surface;

public class VerticalEnemy extends com.evlavo.core.entities.Object {

	/**
	 * Map-based constructor: loads the skull animations and hit box from the shared image table,
	 * starts walking, and sets up a rest of 225 Update calls with the counter at zero.
	 */
	public VerticalEnemy(Map map, Vector2 position) {
		this.map = map;
		this.Position = position;

		LoadContent();
		sprite.PlayAnimation(idleAnimation);
		MovX = false;
		MovY = false;
		idletime = 225;
		counter = 0;
	}

	public Animation Aleft, Aright, Adown, Aup;

	public Vector2 moveto = new Vector2(0, 0);

	public AnimationPlayer sprite = new AnimationPlayer();

	SoundPlayer sndply = new SoundPlayer();

	/**
	 * Static, so one flag is shared by every instance; when false, Update stops all movement and
	 * only plays the walk animation.
	 */
	static boolean isalive = true;

	/**
	 * true adds distance to Y in Update, false subtracts it; each vertical push in Collisions
	 * flips it.
	 */
	boolean direction = true;

	/**
	 * Only idle is initialised explicitly and the others default to false; idle is set by
	 * EntitieHit and cleared once counter reaches idletime.
	 */
	public boolean dig, down, left, right, up, idle = false;

	/**
	 * Set once the break animation has reached its last frame, so Update stops restarting it while
	 * the resting animation plays.
	 */
	public boolean idle2 = false;

	public Vector2 PosPlusOffsets = new Vector2(0, 0);
	Map map;

	public boolean MovX, MovY;
	public float previousBottom;
	public float previousHeight;

	int idletime, counter;

	public boolean direct;

	/**
	 * Image-based constructor: builds the idle animation and the same hit box as LoadContent from
	 * the given image, without calling LoadContent.
	 */
	public VerticalEnemy(Image img, Vector2 Pos) {
		enemigo = "horizontal";
		Position = Pos;

		idleAnimation = new Animation(img, Map.getFramerate() * 2f, 40, true);

		int resWidth = (int) (idleAnimation.FrameWidth() * 0.8);
		int left = (int) (idleAnimation.FrameWidth() - resWidth) / 2;
		int height = (int) (idleAnimation.FrameWidth() * 0.8);
		int top = (int) (idleAnimation.FrameHeight() - (height));
		localBounds = new Rectangle(left, top, resWidth, height, 1);
		sprite.PlayAnimation(idleAnimation);

	}

	/**
	 * distance is the number of pixels Y changes on each Update that is not idle or busy.
	 */
	public void setMovement(float movement) {
		distance = movement;
	}

	/**
	 * Puts the enemy on a map at a position and reloads animations and hit box; direction, idle
	 * state and counters keep their values.
	 */
	public void Collision(Map map, Vector2 position) {

		this.map = map;
		Position = position;
		LoadContent();
		sprite.PlayAnimation(idleAnimation);
		MovX = false;
		MovY = false;
	}

	public Map map() {

		return map;
	}

	// Collision tracker
	public Rectangle localBounds;

	/**
	 * Shifts the local hit box by the rounded position, e.g. position (100.6, 50.2) with local box
	 * (4, 8, 32, 32) gives (105, 58, 32, 32).
	 */
	public Rectangle BoundingRectangle() {

		int left = Math.round(Position().X) + localBounds.Left;
		int top = Math.round(Position().Y) + localBounds.Top;

		return new Rectangle(left, top, localBounds.Width, localBounds.Height,
				1);

	}

	public Vector2 Position() {

		return Position;
	}

	public void SetPosition(Vector2 pos) {
		Position = pos;

	}

	/**
	 * Resolution order is tiles, then map objects, then other enemies, each time along the
	 * shallower overlap axis; Bounds is rebuilt after every push so later checks use the corrected
	 * position.
	 */
	public void Collisions() { // Declare a new Rectangle and set it to our
								// Bounding Rectangle
		Rectangle Bounds = BoundingRectangle();

		// These values will hold the position in the array that we're currently
		// checking for collision
		int leftTile = (int) (Math.floor(map.pixelsToTilesX(Position().X)));
		// The window runs from the floor of the tile coordinate to its ceiling plus one, e.g. X at
		// 2.3 tiles checks columns 2 through 4.
		int rightTile = (int) (Math.ceil(map.pixelsToTilesX(Position().X))) + 1;
		int topTile = (int) (Math.floor(map.pixelsToTilesY(Position().Y)));
		int bottomTile = (int) (Math.ceil(map.pixelsToTilesY(Position().Y))) + 1;

		for (int y = topTile; y <= bottomTile; ++y) {

			for (int x = leftTile; x <= rightTile; ++x) {
				// Get the collision of the tile
				int Collision = map.GetCollision(x, y); // Get the bounding
														// rectangle of the tile

				Rectangle TileBounds = map.GetBounds(x, y);

				// Collision values 1 and 3 are both treated as solid.
				if (Collision == 1 || Collision == 3) {
					Vector2 Depth = Rectangle.GetIntersectionDepth(Bounds,
							TileBounds);

					float Depthx = Math.abs(Depth.X);
					float Depthy = Math.abs(Depth.Y);

					// Pushing out along the smaller depth moves the enemy the least distance; a
					// vertical push also reverses the walk.
					if (Depthy < Depthx) {
						Position().Y = Position().Y + Depth.Y;
						direction = !direction;

						// Recalculate our bounds to see if our position still
						// intersects a tile
						Bounds = BoundingRectangle();
					}

					else {
						Position().X += Depth.X;

						// Recalculate our bounds to see if our position still
						// intersects a tile
						Bounds = BoundingRectangle();
					}

				}
				// Overlap with a collision-2 tile stores its tile coordinates as the target and
				// sets busy, so the next Update calls Operate instead of walking.
				if (Collision == 2) {

					Vector2 Depth = Rectangle.GetIntersectionDepth(Bounds,
							TileBounds);
					float Depthx = Math.abs(Depth.X);
					float Depthy = Math.abs(Depth.Y);
					if (Depthx > 0 || Depthy > 0) {
						moveto = new Vector2(x, y);

						busy = true;
					}
				}

				// Recalculate our bounds to see if our position still
				// intersects a tile
				Bounds = BoundingRectangle();
			}

		}

		// Map objects only push the enemy; both sign branches flip direction, so every vertical
		// push reverses it.
		for (com.evlavo.core.entities.Object ob : this.map.objetos) {


			Vector2 Depth = Rectangle.GetIntersectionDepth(Bounds,
					ob.BoundingRectangle());

			float Depthx = Math.abs(Depth.X);
			float Depthy = Math.abs(Depth.Y);

			if (Depthy < Depthx) {
				Position().Y = Position().Y + Depth.Y;
				if (Depth.Y > 0) {
					direction = !direction;
				}
				if (Depth.Y < 0) {
					direction = !direction;
				}

				// Recalculate our bounds to see if our position still
				// intersects an object
				Bounds = BoundingRectangle();
			}

			else {
				Position().X += Depth.X;
				if (Depth.X > 0) {
				}
				if (Depth.X < 0) {
				}

				// Recalculate our bounds to see if our position still
				// intersects an object
				Bounds = BoundingRectangle();
			}

		}

		// Skips itself; a vertical push flips this enemy's direction and, through CollideVertical,
		// the other enemy's, so both turn around.
		for (com.evlavo.core.entities.Object ob : this.map.Enemies) {
			if (ob != this) {


				Vector2 Depth = Rectangle.GetIntersectionDepth(Bounds,
						ob.BoundingRectangle());

				float Depthx = Math.abs(Depth.X);
				float Depthy = Math.abs(Depth.Y);

				if (Depthy < Depthx) {
					Position().Y = Position().Y + Depth.Y;
					if (Depth.Y > 0) {
						direction = !direction;
						ob.CollideVertical();
					}
					if (Depth.Y < 0) {
						direction = !direction;
						ob.CollideVertical();

					}

					// Recalculate our bounds to see if our position still
					// intersects an enemy
					Bounds = BoundingRectangle();
				}

				else {
					Position().X += Depth.X;
					if (Depth.X > 0) {
					}
					if (Depth.X < 0) {
					}

					// Recalculate our bounds to see if our position still
					// intersects an enemy
					Bounds = BoundingRectangle();
				}

			}

		}

	}

	/**
	 * Pos is an offset added to the world position before drawing.
	 */
	public void Draw(Surface surf, Vector2 Pos) {
		Vector2 drawpos = new Vector2(Position().X + Pos.X, Position().Y
				+ Pos.Y);
		sprite.Draw(surf, drawpos);

	}

	// Create our animations
	public void LoadContent() {

		// Create animation
		idleAnimation = new Animation(Dig.Imagenes.get("skullwalk"),
				Map.getFramerate() * 2f, 40, true);

		downAnimation = new Animation(Dig.Imagenes.get("skullidle"),
				Map.getFramerate() * 2f, 40, true);
		killAnimation = new Animation(Dig.Imagenes.get("skullbreak"),
				Map.getFramerate() * 2f, 40, false);
		fallAnimation = new Animation(Dig.Imagenes.get("skullfalling"),
				Map.getFramerate() * 2f, 40, false);

		// The hit box is 80% of the frame width, centred horizontally and sitting on the frame
		// bottom, with its height also taken from the width; a 40x40 frame gives left 4, top 8,
		// size 32x32.
		int resWidth = (int) (idleAnimation.FrameWidth() * 0.8);
		int left = (int) (idleAnimation.FrameWidth() - resWidth) / 2;
		int height = (int) (idleAnimation.FrameWidth() * 0.8);
		int top = (int) (idleAnimation.FrameHeight() - (height));
		localBounds = new Rectangle(left, top, resWidth, height, 1);

	}

	// Called once per frame and is used to update/animate the enemy
	public void Update(float update) {
		if (isalive) {

			if (!idle) {

				if (!busy) {
					// Collisions runs before the step, so the step is applied only after overlaps
					// from the previous step are resolved.
					Collisions();

					if (direction) {
						Position().Y = Position().Y + distance;
					}

					else {
						Position().Y = Position().Y - distance;
					}

					sprite.PlayAnimation(idleAnimation);

				}

				else {
					Operate();
				}

			}

			else {

				// The break animation is restarted each frame until idle2 is set.
				if (!idle2)
					sprite.PlayAnimation(killAnimation);
				if (sprite.FrameIndex() >= killAnimation.FrameCount() - 1) {

					sprite.PlayAnimation(downAnimation);
					idle2 = true;
				}

				// The counter runs on every idle frame, including during the break animation; with
				// idletime 225, walking resumes on the 226th idle Update.
				if (counter >= idletime) {
					sprite.PlayAnimation(idleAnimation);
					idle = false;
					idle2 = false;

					counter = 0;
				}

				else
					counter++;
			}

		} else {
			MovX = false;
			sprite.PlayAnimation(idleAnimation);
		}

		// The animation always advances by the map's update rate rather than the update argument.
		sprite.updateAnimation(Map.getUpdaterate());

	}

	/**
	 * Called by another enemy's Collisions when it pushes this one vertically.
	 */
	public void CollideVertical() {

		direction = !direction;

	}

	public void CollideHorizontal() {

	}

	/**
	 * Runs every frame while busy: plays the hit sound and fall animation, then steps one pixel
	 * toward the target, X first and then Y; exact arrival awards 500 points and sets removeme.
	 */
	public void Operate() {
		sndply.Play(Dig.Sonidos.get("skullhit"), false);
		sprite.PlayAnimation(fallAnimation);

		// Rounded positions are compared with the tile's pixel origin, so the one-pixel steps end
		// exactly on it.
		if (Math.round(Position().X) == map.tilesToPixelsX((int) moveto.X)
				&& Math.round(Position().Y) == map
						.tilesToPixelsY((int) moveto.Y)) {
			map.addScore(500); // Player gets bonus
			map.updateScore();
			removeme = true; // enemy is removed
		}

		else if (Math.round(Position().X) < map.tilesToPixelsX((int) moveto.X)) {
			Position().X += 1;
		}

		else if (Math.round(Position().X) > map.tilesToPixelsX((int) moveto.X)) {
			Position().X -= 1;
		}

		else if (Math.round(Position().Y) < map.tilesToPixelsY((int) moveto.Y)) {
			Position().Y += 1;
		}

		else if (Math.round(Position().Y) > map.tilesToPixelsY((int) moveto.Y)) {
			Position().Y -= 1;
		}

	}

	public void MoveBy(Vector2 movement) {

	}

	/**
	 * Starts the rest cycle in Update and plays the hit sound.
	 */
	public void EntitieHit(int dam) {
		idle = true;
		sndply.Play(Dig.Sonidos.get("skullhit"), false);

	}

}
