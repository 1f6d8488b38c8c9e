/*
 * Grid-bound miner that turns queued letters into one-tile steps. Each Update takes one action: it
 * finishes a walk, uses the held item, or takes the next move. Step checks the map's collision and
 * map.objetos to choose between a blocked step, a door, a box push and a plain step. Walk then
 * slides Position to the target, and Arrive resolves pickups from map.powers and the exit.
 * Positions are in pixels; the tile is found by rounding pixels over Tile.Width.
 */
package com.evlavo.core.entities;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.Vector2;

import java.util.ArrayList;
import java.util.List;

import playn.core.Image;
import playn.core.Surface;

/**
 * The miner. It takes the queued moves one at a time and walks one tile for each. Walls
 * (collision 1) and holes (2) stop it; it pushes boxes, opens key boxes with a key, picks up
 * what lies on the tile it reaches, and finishes the level on the exit (3).
 */
public class Player {
	// Steps for the directions 0 left, 1 up, 2 right, 3 down.
	static final int[] DX = { -1, 0, 1, 0 };
	static final int[] DY = { 0, -1, 0, 1 };

	public Vector2 Position;
	/**
	 * Moves are the letters L, U, R and D, taken from the front; any other letter is dropped
	 * without moving.
	 */
	public List<Character> Movements = new ArrayList<Character>();
	/**
	 * While true, queued moves wait. It is set when a pushed box falls into a hole.
	 */
	public boolean dontmove;
	public boolean dig;
	public boolean isalive = true;
	public int life = 3;
	public int currentitem;
	public Animation downAnimation;
	AnimationPlayer sprite = new AnimationPlayer();
	Rectangle localBounds;
	Map map;
	int direction = 3;
	int keys;
	boolean moving;
	float speed;
	Vector2 target;

	public Player(Map map, Vector2 position) {
		this(Dig.Imagenes.get("digdudeidledown"), position);
		this.map = map;
	}

	public Player(Image image, Vector2 position) {
		Position = position;
		downAnimation = new Animation(image, Map.getFramerate(), Tile.Width, true);
		sprite.PlayAnimation(downAnimation);
		localBounds = new Rectangle(4, 4, Tile.Width - 8, Tile.Height - 8, 1);
	}

	public Vector2 Position() {
		return Position;
	}

	public Map map() {
		return map;
	}

	/**
	 * Inset 4 pixels on each side: at Position (80, 40) it is the 32x32 rectangle at (84, 44).
	 */
	public Rectangle BoundingRectangle() {
		return new Rectangle(Math.round(Position.X) + localBounds.Left,
				Math.round(Position.Y) + localBounds.Top, localBounds.Width, localBounds.Height, 1);
	}

	/** Whether the screen point (x, y) lies on the player. */
	public boolean TouchAttack(float x, float y) {
		float left = Position.X + map.offsetX;
		float top = Position.Y + map.offsetY;
		// A half-open, tile-sized square at the player's screen position, not the inset bounds.
		return x >= left && x < left + Tile.Width && y >= top && y < top + Tile.Height;
	}

	public void Update(float delta) {
		// Once life is spent the player stops acting, and its animation no longer advances.
		if (life <= 0)
			isalive = false;
		if (!isalive)
			return;
		// A walk in progress finishes before any item use or new move, so the queue advances one
		// tile at a time.
		if (moving)
			Walk();
		else if (dig)
			UseItem();
		else if (!dontmove && !Movements.isEmpty())
			Step(Movements.remove(0));
		sprite.updateAnimation(delta);
	}

	void Step(char move) {
		// The index matches DX and DY: 'R' from pixel (80, 40) gives tile (2, 1) plus (1, 0),
		// which is tile (3, 1).
		direction = "LURD".indexOf(move);
		if (direction < 0)
			return;
		int x = TileOf(Position.X) + DX[direction];
		int y = TileOf(Position.Y) + DY[direction];
		int collision = map.GetCollision(x, y);
		if (collision == 1 || collision == 2)
			return;
		Object ob = ObjectAt(x, y);
		speed = 4;
		if (ob instanceof Door) {
			// Opening a door uses one key, and the player stays put on this step.
			if (keys > 0 && !ob.busy) {
				keys--;
				ob.Operate();
			}
			return;
		}
		if (ob instanceof Box || ob instanceof BoomBox) {
			int bx = x + DX[direction];
			int by = y + DY[direction];
			int behind = map.GetCollision(bx, by);
			// The push needs floor or hole behind the box and no object there, so a wall or the
			// exit behind it blocks the step.
			if (ob.busy || (behind != 0 && behind != 2) || ObjectAt(bx, by) != null)
				return;
			ob.MoveBy(new Vector2(bx, by));
			map.AddMove();
			// The player waits while a box drops into a hole; the box clears dontmove.
			if (ob instanceof Box && behind == 2) {
				dontmove = true;
				return;
			}
			// Pushing walks at half speed: 20 updates per 40-pixel tile instead of 10.
			speed = 2;
		} else if (ob != null) {
			return;
		} else {
			map.AddMove();
		}
		target = new Vector2(x * Tile.Width, y * Tile.Height);
		moving = true;
	}

	void Walk() {
		// Each axis moves by at most speed and never past the target, so the equality check below
		// is reached exactly.
		Position.X += Math.signum(target.X - Position.X) * Math.min(speed, Math.abs(target.X - Position.X));
		Position.Y += Math.signum(target.Y - Position.Y) * Math.min(speed, Math.abs(target.Y - Position.Y));
		if (Position.X == target.X && Position.Y == target.Y) {
			moving = false;
			Arrive();
		}
	}

	void Arrive() {
		int x = TileOf(Position.X);
		int y = TileOf(Position.Y);
		for (PowerUP p : map.powers) {
			if (p.removeme || TileOf(p.Position.X) != x || TileOf(p.Position.Y) != y)
				continue;
			if (p instanceof Llave) {
				keys++;
				p.removeme = true;
			} else if (p instanceof Diamond) {
				map.onTreasure();
				p.removeme = true;
			} else if (p.still && (p instanceof Tool || p instanceof Dinamite)) {
				currentitem = p.id;
				p.removeme = true;
			}
		}
		// Checked after pickups, so anything on the exit tile is still collected.
		if (map.GetCollision(x, y) == 3) {
			map.levelfinished = true;
			map.storeLevel();
		}
	}

	/** Throws the pickaxe, or lays the dynamite on the next tile, in the way the player faces. */
	void UseItem() {
		dig = false;
		if (currentitem == 1)
			map.powers.add(new Tool(new Vector2(Position.X, Position.Y), direction, this));
		if (currentitem == 2)
			map.powers.add(new Dinamite(new Vector2(Position.X + DX[direction] * Tile.Width,
					Position.Y + DY[direction] * Tile.Height), direction, this));
	}

	Object ObjectAt(int x, int y) {
		for (Object ob : map.objetos) {
			if (!ob.removeme && TileOf(ob.Position.X) == x && TileOf(ob.Position.Y) == y)
				return ob;
		}
		return null;
	}

	/**
	 * Rounds to the nearest tile, so a player mid-walk counts as being on whichever tile is
	 * closer.
	 */
	static int TileOf(float pixels) {
		return Math.round(pixels / Tile.Width);
	}

	public void Draw(Surface surf, Vector2 offset) {
		sprite.Draw(surf, new Vector2(Position.X + offset.X, Position.Y + offset.Y));
	}

	public void DrawShadow(Surface surf, Vector2 offset) {
		Image shadow = Dig.Imagenes.get("shadow");
		if (shadow != null)
			surf.drawImage(shadow, Position.X + offset.X,
					Position.Y + offset.Y + Tile.Height - shadow.height());
	}
}
