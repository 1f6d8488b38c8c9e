/*
 * Exercises the loading and rule helpers one at a time: the sprite-sheet cutter, the rectangle
 * overlap depth, animation frame stepping and button press-release logic. A single start before
 * all of them fills Dig.Imagenes, which the button case uses.
 */
package com.evlavo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlavo.core.entities.Boton;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.TexturePacker;
import com.evlavo.core.utilities.Vector2;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import playn.core.AssetWatcher;
import playn.core.Image;
import playn.core.PlayN;

public class LoadingRulesTest {

	@BeforeClass
	public static void boot() {
		Harness.start();
	}

	@Test
	public void texturePackerCutsEachNamedFrameFromTheWatchedSheet() {
		AssetWatcher watcher = new AssetWatcher();
		HashMap<String, Image> images = new TexturePacker(watcher).ParseData("{\"meta\": {\"image\": \"Images/sheet.png\"},"
				+ "\"frames\": [{\"filename\": \"a\", \"frame\": {\"x\": 0, \"y\": 480, \"w\": 160, \"h\": 40}},"
				+ "{\"filename\": \"b\", \"frame\": {\"x\": 160, \"y\": 480, \"w\": 30, \"h\": 20}}]}");
		assertEquals(2, images.size());
		assertEquals(160, images.get("a").width(), 0);
		assertEquals(20, images.get("b").height(), 0);
		assertFalse(watcher.isDone());
		watcher.start();
		Harness.until(null, watcher::isDone);
	}

	@Test
	public void intersectionDepthIsZeroApartAndPushesOutOnEachSide() {
		Rectangle b = new Rectangle(100, 100, 40, 40, 1);
		Vector2 apart = Rectangle.GetIntersectionDepth(new Rectangle(0, 0, 40, 40, 1), b);
		Vector2 touching = Rectangle.GetIntersectionDepth(new Rectangle(60, 100, 40, 40, 1), b);
		assertEquals(0, apart.X + apart.Y + touching.X + touching.Y, 0);
		assertEquals(-10, Rectangle.GetIntersectionDepth(new Rectangle(70, 100, 40, 40, 1), b).X, 0);
		assertEquals(10, Rectangle.GetIntersectionDepth(new Rectangle(130, 100, 40, 40, 1), b).X, 0);
		assertEquals(-10, Rectangle.GetIntersectionDepth(new Rectangle(100, 70, 40, 40, 1), b).Y, 0);
		assertEquals(10, Rectangle.GetIntersectionDepth(new Rectangle(100, 130, 40, 40, 1), b).Y, 0);
	}

	@Test
	public void aLoopingAnimationWrapsAndAOneShotStopsOnItsLastFrame() {
		Image strip = PlayN.graphics().createImage(120, 40);
		// The 120-wide strip, cut 40 wide, gives three frames, and the expected indices show a
		// step of 50.
		Animation loop = new Animation(strip, 50, 40, true);
		AnimationPlayer player = new AnimationPlayer();
		player.PlayAnimation(loop);
		player.updateAnimation(30);
		assertEquals(0, player.FrameIndex());
		// 30 + 30 reaches 60, which passes the 50 step, so the index moves to frame 1.
		player.updateAnimation(30);
		assertEquals(1, player.FrameIndex());
		// Playing the same animation again keeps the current frame instead of restarting.
		player.PlayAnimation(loop);
		assertEquals(1, player.FrameIndex());
		player.updateAnimation(50);
		player.updateAnimation(50);
		// From frame 1, two steps of 50 go to frame 2 and then wrap around to 0.
		assertEquals(0, player.FrameIndex());

		player.PlayAnimation(new Animation(strip, 1, 40, false));
		assertEquals(0, player.FrameIndex());
		for (int i = 0; i < 5; i++)
			player.updateAnimation(33);
		// The one-shot animation advances on every update of 33 but stops on frame 2, the last of
		// the three.
		assertEquals(2, player.FrameIndex());
	}

	@Test
	public void aButtonClicksOnlyOnAPressAndReleaseInside() {
		// The button covers 330 to 490 by 260 to 300, so (400, 280) is inside it and (100, 100) is
		// not.
		Image image = Dig.Imagenes.get("bnorm");
		Boton boton = new Boton(image, image, new Vector2(160, 40), new Vector2(330, 260));
		Rectangle inside = Dig.FingerRectangle(400, 280);
		Rectangle outside = Dig.FingerRectangle(100, 100);

		assertTrue(boton.Touched(inside));
		assertTrue(boton.wasTouched(inside));
		// A click is reported once per press; asking again after that release gives false.
		assertFalse(boton.wasTouched(inside));

		assertFalse(boton.Touched(outside));
		assertFalse(boton.wasTouched(inside));

		assertTrue(boton.Touched(inside));
		// A press inside followed by a release outside is no click, and it also uses up the press.
		assertFalse(boton.wasTouched(outside));
		assertFalse(boton.wasTouched(inside));
	}
}
