/*
 * Drives the map editor through Harness taps, keys and drags, then reads back what it builds: the
 * tile array, the camera offset, the grid image and the level JSON. Screen points map to tiles by
 * dividing by 40, so a tap at (130, 170) lands on tile (3, 4). The JSON is taken from standard
 * output when the pause button is pressed a second time. LevelWriter and two palette items are
 * also exercised on their own, without an editor.
 */
package com.evlavo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evlavo.core.entities.Box;
import com.evlavo.core.entities.Diamond;
import com.evlavo.core.entities.Dinamite;
import com.evlavo.core.entities.Player;
import com.evlavo.core.entities.PowerUP;
import com.evlavo.core.entities.Tool;
import com.evlavo.core.entities.enemies.Skull;
import com.evlavo.core.tiles.StaticTile;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Vector2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import playn.core.Image;
import playn.core.Json;
import playn.core.Key;
import playn.core.PlayN;

public class EditorTest {

	Dig dig;
	MapEditor editor;

	/**
	 * Opening is not immediate, so this updates the game until the editor has its miner, all 12
	 * palette entries and a camera; every later step relies on them.
	 */
	void openEditor() {
		dig = Harness.start();
		Harness.tap(680, 400); // Editor
		editor = (MapEditor) dig.activeScreen;
		Harness.until(dig, () -> editor.player != null && editor.stuff.size() == 12 && editor.cam != null);
	}

	/**
	 * Moves the palette cursor one RIGHT or LEFT press at a time, so any entry from 0 to 11 can be
	 * reached from wherever the cursor stands.
	 */
	void select(int entry) {
		while (editor.citem < entry)
			Harness.key(Key.RIGHT);
		while (editor.citem > entry)
			Harness.key(Key.LEFT);
	}

	/**
	 * Looks for an element at tile (x, y) whose key equals value, in a section of the written
	 * level.
	 */
	static boolean holds(Json.Array array, int x, int y, String key, java.lang.Object value) {
		for (int i = 0; i < array.length(); i++) {
			Json.Object o = array.getObject(i);
			// An Integer value is compared with getInt and anything else with getString, so a
			// field can be checked as either type.
			java.lang.Object found = value instanceof Integer ? (java.lang.Object) o.getInt(key) : o.getString(key);
			if (o.getInt("x") == x && o.getInt("y") == y && value.equals(found))
				return true;
		}
		return false;
	}

	@Test
	public void placedEntriesAreWrittenAsLevelJsonWhenThePauseButtonIsPressedAgain() {
		openEditor();
		select(2); // wall
		Harness.tap(100, 100);
		select(5); // box
		Harness.tap(130, 170);
		select(0); // skull
		Harness.tap(210, 210);
		select(9); // dynamite
		Harness.tap(130, 250);
		select(11); // miner
		Harness.tap(90, 330);
		select(2);
		// After E, the tap at (60, 100), which is tile (1, 2), must leave no floor entry there in
		// the written level.
		Harness.key(Key.E);
		Harness.tap(60, 100);

		// The first press pauses the editor; only the second one prints the level.
		Harness.tap(770, 10);
		assertTrue(editor.gamepaused);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured for the second press only, and restored in finally so a
		// failing tap cannot leave it redirected.
		System.setOut(new PrintStream(printed));
		try {
			Harness.tap(770, 10);
		} finally {
			System.setOut(out);
		}
		// The powers' positions are logged before the level is printed.
		String text = printed.toString();
		// Parsing starts at the first brace, which skips the position lines logged before the
		// JSON.
		Json.Object level = PlayN.json().parse(text.substring(text.indexOf('{')));
		assertTrue(holds(level.getArray("Tiles"), 2, 2, "image", "wall"));
		assertTrue(!holds(level.getArray("Tiles"), 1, 2, "image", "floor"));
		assertTrue(holds(level.getArray("Objects"), 3, 4, "type", 1));
		assertTrue(holds(level.getArray("Enemies"), 5, 5, "type", "skull"));
		assertTrue(holds(level.getArray("PowerUP"), 3, 6, "type", 2));
		assertEquals(2, level.getObject("Player").getInt("x"));
		assertEquals(8, level.getObject("Player").getInt("y"));
	}

	@Test
	public void heldKeysScrollTheCameraWithinTheLevel() {
		openEditor();
		assertEquals(0, editor.offsetX);
		Harness.press(Key.D, true);
		Harness.ticks(dig, 60);
		Harness.press(Key.D, false);
		// With D held for 60 updates, the camera has moved 215 pixels to the left.
		assertEquals(-215, editor.offsetX);
		Harness.press(Key.D, true);
		Harness.ticks(dig, 200);
		Harness.press(Key.D, false);
		// Held longer, the offset stops at 400 - 30 * 40 = -800, and holding A for the same time
		// brings it back to exactly 0.
		assertEquals(400 - 30 * 40, editor.offsetX);
		Harness.press(Key.A, true);
		Harness.ticks(dig, 200);
		Harness.press(Key.A, false);
		assertEquals(0, editor.offsetX);
	}

	@Test
	public void aDragFillsEveryTileBetweenPressAndReleaseInEitherDirection() {
		openEditor();
		select(1); // floor
		Tile floor = editor.stuff.get(1).GetTiles();
		// Pressing at (45, 45) and releasing at (125, 85) covers tiles (1, 1) to (3, 2). Of the
		// cells checked from (0, 0) to (4, 3), only those six may hold floor.
		Harness.drag(45, 45, 125, 85);
		for (int x = 0; x <= 4; x++)
			for (int y = 0; y <= 3; y++)
				assertEquals(x + "," + y, x >= 1 && x <= 3 && y >= 1 && y <= 2, editor.tilemap[x][y] == floor);

		select(2); // wall
		Tile wall = editor.stuff.get(2).GetTiles();
		// Running the same drag backwards must fill the same rectangle, and nothing beyond it.
		Harness.drag(125, 85, 45, 45);
		assertSame(wall, editor.tilemap[1][1]);
		assertSame(wall, editor.tilemap[3][2]);
		assertNotSame(wall, editor.tilemap[4][2]);
		assertNotSame(wall, editor.tilemap[3][3]);
	}

	@Test
	public void levelWriterWritesEachSection() {
		dig = Harness.start();
		Image image = Dig.Imagenes.get("box");
		LevelWriter writer = new LevelWriter();
		writer.setObjects(new ArrayList<com.evlavo.core.entities.Object>(Arrays.asList(
				new Box(image, image, 1, new Vector2(120, 80)))));
		writer.setEnemies(new ArrayList<com.evlavo.core.entities.Object>(Arrays.asList(
				new Skull(null, new Vector2(40, 200)))));
		Tile[][] tiles = new Tile[2][2];
		tiles[1][0] = new StaticTile("wall", 1, "wall");
		tiles[0][1] = new StaticTile(null, 1);
		writer.setTiles(tiles);
		writer.setPlayer(new Player(image, new Vector2(80, 40)));
		List<PowerUP> powers = new ArrayList<PowerUP>();
		powers.add(new Tool(image, new Vector2(40, 40)));
		powers.add(new Diamond(image, new Vector2(0, 80), 5, "diamond"));
		writer.setPowers(powers);

		// Pixel positions are written as tiles: the box at (120, 80) becomes (3, 2), the skull at
		// (40, 200) becomes (1, 5) and the player at (80, 40) has x 2. Of the four tile cells only
		// the wall at (1, 0) is written, because the null cells and the tile without a texture
		// give no entry.
		Json.Object level = PlayN.json().parse(writer.finishLevel());
		assertTrue(holds(level.getArray("Objects"), 3, 2, "type", 1));
		assertTrue(holds(level.getArray("Enemies"), 1, 5, "type", "skull"));
		assertEquals(1, level.getArray("Tiles").length());
		assertTrue(holds(level.getArray("Tiles"), 1, 0, "collision", 1));
		// The player is written as digdude even though it was built with the box image.
		assertEquals("digdude", level.getObject("Player").getString("image"));
		assertEquals(2, level.getObject("Player").getInt("x"));
		assertTrue(level.getArray("PowerUP").getObject(0).getBoolean("still"));
		assertTrue(holds(level.getArray("PowerUP"), 0, 2, "image", "diamond"));
	}

	@Test
	public void afterScrollingARestartDrawsTheGridOnTheTiles() {
		openEditor();
		Harness.press(Key.D, true);
		Harness.ticks(dig, 60);
		Harness.press(Key.D, false);
		final Image grid = editor.Grid;
		Harness.tap(770, 10);
		Harness.tap(130, 190); // restart
		// The restart builds a new grid image. Waiting until the reference changes ensures the old
		// one is not inspected.
		Harness.until(dig, () -> editor.Grid != grid);
		// The grid image is in level pixels: a tile edge at x = 40 is a line in it.
		int[] rgb = new int[3];
		// Pixels 39 to 41 on row 100 are read. OR-ing their ARGB values and shifting right by 24
		// leaves a nonzero alpha if any of them is drawn.
		editor.Grid.getRgb(39, 100, 3, 1, rgb, 0, 3);
		assertTrue((rgb[0] | rgb[1] | rgb[2]) >>> 24 > 0);
	}

	@Test
	public void paletteToolsUpdateWithoutAMap() {
		dig = Harness.start();
		new Tool(Dig.Imagenes.get("itempico"), new Vector2(0, 0)).Update();
		new Dinamite(Dig.Imagenes.get("itemboom"), new Vector2(0, 0)).Update();
	}
}
