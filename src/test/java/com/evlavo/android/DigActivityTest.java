/*
 * Each test builds a fresh DigActivity, and most then run start(), which waits until the main menu
 * is active. After that they check the exit dialog, vibration, sharing, back handling and stored
 * settings. start pumps the main looper, marks pooled sounds as loaded and calls the platform's
 * private update in a loop limited to 20 seconds. It then asserts that the menu appeared. Tests
 * that read static Dig fields set them first.
 */
package com.evlavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.evlavo.core.Dig;
import com.evlavo.core.MainMenu;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import playn.android.AndroidGraphics;
import playn.android.AndroidPlatform;
import playn.core.AbstractSound;
import playn.core.Events;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.PointerImpl;

/**
 * The Android start under Robolectric. Robolectric has no GL surface and no audio service, so
 * the test does their part: it gives the surface size and calls main() as the renderer does, drives
 * AndroidPlatform.update() as each frame does (never painting), and reports the sound pool's
 * loads as done.
 */
@RunWith(RobolectricTestRunner.class)
public class DigActivityTest {

	DigActivity activity;

	DigActivity create() {
		activity = Robolectric.buildActivity(DigActivity.class).setup().get();
		return activity;
	}

	void start() throws Exception {
		// onSizeChanged is not public, so reflection gives the graphics a 1280x720 surface before
		// main() runs.
		Method size = AndroidGraphics.class.getDeclaredMethod("onSizeChanged", int.class, int.class);
		size.setAccessible(true);
		size.invoke(PlayN.graphics(), 1280, 720);
		activity.main();
		Method update = AndroidPlatform.class.getDeclaredMethod("update");
		update.setAccessible(true);
		long end = System.currentTimeMillis() + 20000;
		// Ends once SplashScreen has swapped in MainMenu, or after 20 seconds, so a stalled load
		// fails the assert below.
		while (!(activity.game.activeScreen instanceof MainMenu) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object sound : Dig.Sonidos.values()) {
				// Only sounds whose class is PooledSound are marked loaded, matched by simple
				// name; other sounds are left alone.
				if (sound.getClass().getSimpleName().equals("PooledSound"))
					((AbstractSound<Integer>) sound).onLoaded(0);
			}
			update.invoke(PlayN.platform());
			Thread.sleep(5);
		}
		assertTrue(activity.game.activeScreen instanceof MainMenu);
	}

	@Test
	public void mainLoadsTheAppAssetsAndShowsTheMainMenu() throws Exception {
		create();
		start();
		assertNotNull(Dig.Imagenes.get("bnorm"));
		assertTrue(Dig.Sonidos.containsKey("music"));
	}

	@Test
	public void quitAsksBeforeExitingAndNoOnlyClosesTheDialog() throws Exception {
		create();
		start();
		// The main menu's Quit button, pressed and released.
		Pointer.Listener menu = ((PointerImpl) PlayN.pointer()).listener();
		// The handler divides by Dig.rx and Dig.ry, so these device coordinates map back to layout
		// point (410, 400), which is on the Quit button.
		Pointer.Event.Impl quit = new Pointer.Event.Impl(new Events.Flags.Impl(), 0,
				410 * Dig.rx, 400 * Dig.ry, true);
		menu.onPointerStart(quit);
		menu.onPointerEnd(quit);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Pressing No must close the dialog without finishing the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void vibratesOnlyWhileVibrationIsOn() throws Exception {
		create();
		start();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// With vibration off callvibrator must not vibrate; with it on, it vibrates for the given
		// 300 ms.
		Dig.activevib = false;
		activity.game.myads.callvibrator(300);
		assertFalse(shadowOf(vibrator).isVibrating());
		Dig.activevib = true;
		activity.game.myads.callvibrator(300);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void shareStartsAChooserWithTheLatestText() throws Exception {
		create();
		start();
		activity.game.myads.shareIt("first time");
		activity.game.myads.shareIt("second time");
		// Both shares start an activity, and only the second is inspected, to show that the latest
		// text is the one sent.
		Intent first = shadowOf(activity).getNextStartedActivity();
		Intent second = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, second.getAction());
		Intent sent = second.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", sent.getType());
		assertEquals("second time", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(first);
	}

	@Test
	public void backRaisesTheFlagAndKeepsTheActivity() throws Exception {
		create();
		// Cleared first, so the assertion shows that onBackPressed set it.
		Dig.backPressed = false;
		activity.onBackPressed();
		assertTrue(Dig.backPressed);
		// Back is passed to the game as a flag instead of closing the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void initReadsTheStoredVibrationSetting() throws Exception {
		create();
		// Stored before start(), because main() runs the game's startup, which reads it.
		PlayN.storage().setItem("vibrator", "no");
		start();
		assertFalse(Dig.activevib);

		create();
		// With no stored value, vibration ends up on.
		PlayN.storage().removeItem("vibrator");
		start();
		assertTrue(Dig.activevib);
	}
}
