/*
 * Walks the menus with taps at button centres: main menu to package menu, on to level select, back
 * up, and into a level. It also checks how stored progress and options change the menus. Button
 * lists fill in after a screen opens, so each screen is updated until its buttons exist before it
 * is tapped.
 */
package com.evlavo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import playn.core.PlayN;

public class MenusTest {

	/**
	 * Reads the button's private normal image by reflection, because the passed mark has no other
	 * visible sign.
	 */
	static Object normalImage(Object boton) throws Exception {
		Field f = boton.getClass().getDeclaredField("normal");
		f.setAccessible(true);
		return f.get(boton);
	}

	@Test
	public void levelSelectGoesDownToTheChosenLevelAndBackUp() {
		final Dig dig = Harness.start();
		Harness.tap(410, 280); // Play
		final PackageMenu packages = (PackageMenu) dig.activeScreen;
		// Wait for the package list to fill in, since tapping an empty screen does nothing.
		Harness.until(dig, () -> packages.botones.size() == 1);
		Harness.tap(400, 140); // The Mine
		final Menu levels = (Menu) dig.activeScreen;
		Harness.until(dig, () -> levels.botones.size() == 2);
		assertEquals("mine", levels.name());
		Harness.tap(120, 440); // Back
		assertTrue(dig.activeScreen instanceof PackageMenu);
		Harness.tap(120, 440);
		assertTrue(dig.activeScreen instanceof MainMenu);

		Harness.tap(410, 280);
		final PackageMenu again = (PackageMenu) dig.activeScreen;
		Harness.until(dig, () -> again.botones.size() == 1);
		Harness.tap(400, 140);
		final Menu mine = (Menu) dig.activeScreen;
		Harness.until(dig, () -> mine.botones.size() == 2);
		Harness.tap(310, 140); // Level 2
		final Map map = (Map) dig.activeScreen;
		// Both flags must be set before the level's fields are read.
		Harness.until(dig, () -> map.DoneLoading && map.isDone);
		assertEquals("level2", map.levelname);
		assertEquals("mine", map.upperlevel);
	}

	@Test
	public void aPassedLevelIsMarked() throws Exception {
		final Dig dig = Harness.start();
		// The flag is stored before Init, which reads it while building the level buttons.
		PlayN.storage().setItem("level2passed", "true");
		final Menu menu = new Menu(dig, "mine");
		dig.activeScreen = menu;
		menu.Init();
		Harness.until(dig, () -> menu.botones.size() == 2);
		assertSame(Dig.Imagenes.get("bnorm"), normalImage(menu.botones.get(0)));
		assertSame(Dig.Imagenes.get("bpassed"), normalImage(menu.botones.get(1)));
	}

	@Test
	public void optionsAreStoredAndReadBackAtTheNextStart() {
		Dig dig = Harness.start();
		assertTrue(Dig.activesound);
		assertTrue(Dig.activevib);
		Harness.tap(410, 340); // Options
		assertTrue(dig.activeScreen instanceof OptionsMenu);
		Harness.tap(400, 180); // sound
		Harness.tap(400, 260); // vibration
		// Each toggle is stored right away as "no" in platform storage.
		assertEquals("no", PlayN.storage().getItem("sound"));
		assertEquals("no", PlayN.storage().getItem("vibrator"));
		Harness.tap(120, 440); // Back
		assertTrue(dig.activeScreen instanceof MainMenu);

		// boot keeps the storage, so the new Dig has to read both settings back as off, and
		// tapping again stores "yes".
		dig = Harness.boot();
		assertFalse(Dig.activesound);
		assertFalse(Dig.activevib);
		Harness.tap(410, 340);
		Harness.tap(400, 180);
		Harness.tap(400, 260);
		assertEquals("yes", PlayN.storage().getItem("sound"));
		assertEquals("yes", PlayN.storage().getItem("vibrator"));
		assertTrue(Dig.activesound);
		assertTrue(Dig.activevib);
	}
}
