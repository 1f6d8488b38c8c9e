/*
 * Plays real levels by sending arrow keys and taps, with enough updates after each input for the
 * move to finish. It then checks what the map keeps: position in tiles of 40, score, moves, the
 * clock, stored records, instructions, deaths, boxes, doors, pickaxes and dynamite. Several cases
 * move the miner or an enemy directly to reach a spot quickly. Each case starts from empty
 * storage. open marks the level's instructions as read unless the case wants to see them.
 */
package com.evlavo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlavo.core.entities.BoomBox;
import com.evlavo.core.entities.Door;
import com.evlavo.core.entities.Enemy;
import com.evlavo.core.entities.enemies.Skull;
import com.evlavo.core.tiles.ActiveTile;
import com.evlavo.core.tiles.LiquidTile;
import com.evlavo.core.tiles.StaticTile;
import com.evlavo.core.utilities.Vector2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import playn.core.Key;
import playn.core.PlayN;
import playn.core.Surface;

public class PlayTest {

	/**
	 * Thirty presses that take the miner from the start of level1 to its exit.
	 */
	static final String LEVEL1 = "DDDDDRUUUUURRRRRRRDDDRRRRRRRRR";

	Dig dig;

	/** Opens a level as the level menu does; its instructions are marked as read unless asked. */
	Map open(String level, boolean instructions) {
		if (!instructions)
			PlayN.storage().setItem(level + "showedinstructions", "true");
		// ChangeMapScreen replaces the active screen, which is then updated until it has loaded.
		dig.ChangeMapScreen(level);
		final Map map = (Map) dig.activeScreen;
		Harness.until(dig, () -> map.DoneLoading && map.isDone);
		return map;
	}

	/** Presses an arrow key for each of L, U, R, D and lets the move play out. */
	void walk(String moves) {
		for (char move : moves.toCharArray()) {
			// Each letter's position in "LURD" picks the arrow key at the same index; any other
			// letter gives -1 and throws.
			Harness.key(Arrays.asList(Key.LEFT, Key.UP, Key.RIGHT, Key.DOWN).get("LURD".indexOf(move)));
			// 45 updates are enough for one move to play out before the next key.
			Harness.ticks(dig, 45);
		}
	}

	int tileX(Map map) {
		// Rounding maps a position partway between tiles to the nearest tile, and position 120
		// gives tile 3.
		return Math.round(map.Player().Position.X / 40);
	}

	int tileY(Map map) {
		return Math.round(map.Player().Position.Y / 40);
	}

	@Test
	public void playingToTheExitStoresTheBestTimeAndOnlyAFasterRunBeatsIt() {
		dig = Harness.start();
		final Map map = open("level1", false);
		walk(LEVEL1);
		assertTrue(map.levelfinished);
		assertTrue(map.gotBestTime);
		// The run ends with score 10 and 29 counted moves.
		assertEquals(10, map.Score());
		assertEquals(29, map.Moves());
		assertEquals("true", PlayN.storage().getItem("level1passed"));
		assertEquals("00", PlayN.storage().getItem("level1minutes"));
		String best = PlayN.storage().getItem("level1seconds");
		assertNotNull(best);

		// The finished menu slides in; restart plays the level again, slower.
		Harness.until(dig, () -> map.drawmenu);
		Harness.tap(230, 270);
		Harness.until(dig, () -> map.DoneLoading && map.isDone && !map.levelfinished);
		// 2000 idle updates make the second run slower, so the stored seconds must stay those of
		// the first run.
		Harness.ticks(dig, 2000);
		walk(LEVEL1);
		assertTrue(map.levelfinished);
		assertFalse(map.gotBestTime);
		assertEquals(best, PlayN.storage().getItem("level1seconds"));

		// Next level.
		Harness.until(dig, () -> map.drawmenu);
		// On the finished menu, the right-hand button goes on to level2.
		Harness.tap(550, 270);
		assertEquals("level2", dig.activeScreen.name());
	}

	@Test
	public void walkingIntoTheSkullKillsAndRestartOrHomeFollow() {
		dig = Harness.start();
		final Map map = open("level2", false);
		// The skull is set on its way to the miner's tile.
		Skull skull = (Skull) map.Enemies.get(0);
		// The skull is placed at tile (3, 3) and told to move to (2, 3), so it walks into the
		// miner.
		skull.Position = new Vector2(3 * 40, 3 * 40);
		skull.moveto = new Vector2(2, 3);
		Harness.until(dig, () -> !map.Player().isalive);
		// The reset menu's buttons stay where they were made until it is painted.
		Harness.tap(70, 270); // restart
		Harness.until(dig, () -> map.DoneLoading && map.isDone);
		assertTrue(map.Player().isalive);
		// Restarting reloads the enemies, and the skull is back at x = 13 * 40.
		assertEquals(40 * 13, map.Enemies.get(0).Position.X, 0);

		skull = (Skull) map.Enemies.get(0);
		skull.Position = new Vector2(3 * 40, 3 * 40);
		skull.moveto = new Vector2(2, 3);
		Harness.until(dig, () -> !map.Player().isalive);
		Harness.tap(70, 350); // home
		assertTrue(dig.activeScreen instanceof Menu);
	}

	@Test
	public void pauseStopsTheClockAndResumeGoesOn() {
		dig = Harness.start();
		final Map map = open("level1", false);
		Harness.ticks(dig, 10);
		Harness.tap(780, 20); // pause button
		assertTrue(map.gamepaused);
		int seconds = map.seconds;
		// While paused, 20 updates must leave the seconds unchanged.
		Harness.ticks(dig, 20);
		assertEquals(seconds, map.seconds);
		assertTrue(map.drawmenu);
		Harness.tap(725, 368); // sound
		assertFalse(Dig.activesound);
		Harness.tap(725, 112); // resume
		assertFalse(map.gamepaused);
		Harness.ticks(dig, 5);
		assertTrue(map.seconds > seconds);

		// BACK toggles the pause on and off, the same as the button does.
		Harness.key(Key.BACK);
		assertTrue(map.gamepaused);
		Harness.key(Key.BACK);
		assertFalse(map.gamepaused);
	}

	@Test
	public void instructionsShowOncePerLevel() {
		dig = Harness.start();
		Map map = open("level1", true);
		assertTrue(map.hasinstruction);
		// The first tap leaves the instructions up and the second one closes them. Neither tap may
		// queue a move.
		Harness.tap(400, 300);
		assertTrue(map.hasinstruction);
		Harness.tap(400, 300);
		assertFalse(map.hasinstruction);
		assertTrue(map.Player().Movements.isEmpty());
		// Opening the level again reads the stored flag, so the instructions do not show.
		map = open("level1", true);
		assertFalse(map.hasinstruction);
	}

	@Test
	public void wallsAndHolesStopTheMinerAndABoxFillsAHole() {
		dig = Harness.start();
		Map map = open("level1", false);
		// A hole put at (2, 4) stops the second step down at row 3. Only two of the four presses
		// count as moves.
		map.SetTile(new StaticTile("hole", 2), 2, 4);
		walk("UU");
		assertEquals(2, tileY(map));
		walk("DD");
		assertEquals(3, tileY(map));
		assertEquals(2, map.Moves());

		walk("RRR");
		assertEquals(4, tileX(map));
		// The box pushed right fills the hole at (6, 3): the tile turns to boxdirt with collision
		// 0, and the box leaves objetos.
		assertEquals(0, map.GetCollision(6, 3));
		assertEquals("boxdirt", map.GetTile(6, 3).Texture);
		assertTrue(map.objetos.isEmpty() || !(map.objetos.get(0) instanceof com.evlavo.core.entities.Box));
		assertFalse(map.Player().dontmove);
		walk("RR");
		assertEquals(6, tileX(map));
	}

	@Test
	public void aKeyBoxOpensOnlyWithAKey() {
		dig = Harness.start();
		Map map = open("level1", false);
		// Without the key, the step right from (13, 6) keeps the miner at 13 and leaves the door
		// idle.
		map.Player().Position = new Vector2(13 * 40, 6 * 40);
		walk("R");
		Door door = (Door) map.objetos.get(1);
		assertFalse(door.busy);
		assertEquals(13, tileX(map));

		map.Player().Position = new Vector2(3 * 40, 7 * 40);
		// After the step down from (3, 7), the same step right makes the door busy, and 60 updates
		// later the miner gets through to 14.
		walk("D");
		map.Player().Position = new Vector2(13 * 40, 6 * 40);
		walk("R");
		assertTrue(door.busy);
		Harness.ticks(dig, 60);
		walk("R");
		assertEquals(14, tileX(map));
	}

	@Test
	public void twoThrownPickaxesSetOffTheBoomBox() {
		dig = Harness.start();
		Map map = open("level2", false);
		map.Enemies.clear();
		map.Player().Position = new Vector2(4 * 40, 5 * 40);
		walk("DR");
		assertEquals(5, tileX(map));
		// Setting dig twice with time between the throws is what destroys the boom box. The box at
		// (7, 6) becomes a superficial hole the miner can walk onto.
		map.Player().dig = true;
		Harness.ticks(dig, 60);
		map.Player().dig = true;
		Harness.ticks(dig, 200);
		assertTrue(map.objetos.isEmpty());
		assertEquals("superficialhole", map.GetTile(7, 6).Texture);
		walk("RR");
		assertEquals(7, tileX(map));
	}

	@Test
	public void theTakenDynamiteLaidByATapSetsOffTheBoomBoxInItsBlast() {
		dig = Harness.start();
		Map map = open("level2", false);
		map.Enemies.clear();
		map.Player().Position = new Vector2(4 * 40, 8 * 40);
		walk("D");
		// Stepping down from (4, 8) takes the dynamite, which becomes current item 2 and is
		// removed from powers.
		assertEquals(2, map.Player().currentitem);
		assertTrue(map.powers.isEmpty() || map.powers.get(0).id != 2);

		// Facing down at (8, 5), the stick goes on (8, 6), beside the boom box at (7, 6).
		map.Player().Position = new Vector2(8 * 40, 4 * 40);
		walk("D");
		// The tap lands on the centre of the miner's own screen tile, at position plus camera
		// offset plus 20, which lays the stick.
		Harness.tap(map.Player().Position.X + map.offsetX + 20,
				map.Player().Position.Y + map.offsetY + 20);
		Harness.ticks(dig, 150);
		assertTrue(map.objetos.isEmpty());
		assertEquals("superficialhole", map.GetTile(7, 6).Texture);
	}

	@Test
	public void aTapAroundTheMinerQueuesTheMoveOfItsWedge() {
		dig = Harness.start();
		Map map = open("level1", false);
		// The miner stands at (80, 120) on the screen.
		Harness.tap(20, 125);
		Harness.tap(85, 50);
		Harness.tap(600, 130);
		Harness.tap(100, 400);
		assertEquals(Arrays.asList('L', 'U', 'R', 'D'), map.Player().Movements);
		Harness.tap(95, 135);
		assertTrue(map.Player().dig);
	}

	@Test
	public void aRecordFallsOnlyToAFasterTime() {
		dig = Harness.start();
		Map map = new Map(dig, "records");
		map.minutes = 1;
		// The clock counts 80 per second, so 80 * 30 is stored as "30" with minutes "01".
		map.seconds = 80 * 30;
		map.storeLevel();
		assertTrue(map.gotBestTime);
		assertEquals("01", PlayN.storage().getItem("recordsminutes"));
		assertEquals("30", PlayN.storage().getItem("recordsseconds"));

		// Each run is minutes, seconds and whether it beats the record. 1:30 ties and 1:40 and
		// 2:00 are slower, so none of them counts; 1:20 and then 0:50 do.
		int[][] runs = { { 1, 30, 0 }, { 1, 40, 0 }, { 2, 0, 0 }, { 1, 20, 1 }, { 0, 50, 1 } };
		for (int[] run : runs) {
			map.gotBestTime = false;
			map.minutes = run[0];
			map.seconds = 80 * run[1];
			map.storeLevel();
			assertEquals(run[2] == 1, map.gotBestTime);
		}
		assertEquals("00", PlayN.storage().getItem("recordsminutes"));
		assertEquals("50", PlayN.storage().getItem("recordsseconds"));
	}

	@Test
	public void aPatrollingEnemyWalksBesideWallsAndTurnsBackOutOfOne() {
		dig = Harness.start();
		Map map = open("level2", false);
		// Row 10 is floor; the wall row 11 under it lies in the enemy's scan but does not
		// overlap it.
		Enemy enemy = new Enemy(map, new Vector2(25 * 40, 10 * 40 + 8));
		for (int i = 0; i < 20; i++)
			enemy.Update(33);
		assertEquals(25 * 40 + 50, enemy.Position().X, 0.01);
		float farthest = 0;
		for (int i = 0; i < 60; i++) {
			enemy.Update(33);
			farthest = Math.max(farthest, enemy.BoundingRectangle().Right());
		}
		// The wall column 29 starts at 1160.
		assertTrue(farthest <= 29 * 40 + 3);
		assertTrue(enemy.Position().X < 27 * 40);
	}

	@Test
	public void activeTilesDrawTheirImageAndLiquidAnimates() {
		dig = Harness.start();
		final List<Float> sources = new ArrayList<Float>();
		Surface surface = (Surface) Proxy.newProxyInstance(Surface.class.getClassLoader(),
				new Class<?>[] { Surface.class }, (proxy, method, args) -> {
					if (method.getName().equals("drawImage")) {
						assertNotNull(args[0]);
						if (args.length == 9)
							sources.add((Float) args[5]);
					}
					return proxy;
				});
		new ActiveTile("skullwalk", 0).Draw(surface, new Vector2(0, 0));
		LiquidTile liquid = new LiquidTile("skullwalk", 10);
		for (int i = 0; i < 3; i++)
			liquid.Update(33);
		liquid.Draw(surface, new Vector2(0, 0));
		// The plain active tile draws from x 0. After three updates of 33, the liquid tile draws
		// its next frame from x 40.
		assertEquals(Arrays.asList(0f, 40f), sources);
	}
}
