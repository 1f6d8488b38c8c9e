package com.evlavo.core;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import playn.core.AbstractPlatform;
import playn.core.Events;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.PointerImpl;
import playn.core.util.RunQueue;
import playn.java.JavaKeyboard;
import playn.java.JavaPlatform;

/**
 * Runs the game on PlayN's headless Java platform the way the desktop start does, without
 * painting: it drives Dig.update and the platform's queued callbacks, and hands pointer and key
 * events to the listeners the screens install.
 */
public class Harness {
	static JavaPlatform platform;

	/** A new Dig on empty storage, run from init until the main menu is the active screen. */
	public static Dig start() {
		if (platform == null) {
			JavaPlatform.Config config = new JavaPlatform.Config();
			config.headless = true;
			config.width = 800;
			config.height = 480;
			platform = JavaPlatform.register(config);
			// The size the desktop window gives the view; headless there is no window to set it.
			platform.graphics().ctx().viewWidth = 800;
			platform.graphics().ctx().viewHeight = 480;
			platform.graphics().registerFont("PressStart2P", "Text/PressStart2P.ttf");
		}
		List<String> keys = new ArrayList<String>();
		for (String key : PlayN.storage().keys())
			keys.add(key);
		for (String key : keys)
			PlayN.storage().removeItem(key);
		return boot();
	}

	/** A new Dig on the present storage, as when the program starts again. */
	public static Dig boot() {
		final Dig dig = new Dig();
		dig.init();
		until(dig, () -> dig.activeScreen instanceof MainMenu);
		return dig;
	}

	public static void runQueue() {
		try {
			Field f = AbstractPlatform.class.getDeclaredField("runQueue");
			f.setAccessible(true);
			((RunQueue) f.get(PlayN.platform())).execute();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Updates the game (if any) until the condition holds; fails after ten seconds. */
	public static void until(Dig dig, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("condition not reached");
			runQueue();
			if (dig != null)
				dig.update(33);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void ticks(Dig dig, int n) {
		for (int i = 0; i < n; i++) {
			runQueue();
			dig.update(33);
		}
	}

	static Pointer.Event.Impl event(float x, float y) {
		return new Pointer.Event.Impl(new Events.Flags.Impl(), 0, x, y, true);
	}

	public static void tap(float x, float y) {
		Pointer.Listener listener = ((PointerImpl) PlayN.pointer()).listener();
		listener.onPointerStart(event(x, y));
		listener.onPointerEnd(event(x, y));
	}

	public static void drag(float x0, float y0, float x1, float y1) {
		Pointer.Listener listener = ((PointerImpl) PlayN.pointer()).listener();
		listener.onPointerStart(event(x0, y0));
		listener.onPointerDrag(event(x1, y1));
		listener.onPointerEnd(event(x1, y1));
	}

	public static void key(Key key) {
		press(key, true);
		press(key, false);
	}

	public static void press(Key key, boolean down) {
		try {
			Field f = JavaKeyboard.class.getDeclaredField("listeners");
			f.setAccessible(true);
			Keyboard.Event.Impl event = new Keyboard.Event.Impl(new Events.Flags.Impl(), 0, key);
			for (Keyboard.Listener listener : (Keyboard.Listener[]) f.get(PlayN.keyboard())) {
				if (down)
					listener.onKeyDown(event);
				else
					listener.onKeyUp(event);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
