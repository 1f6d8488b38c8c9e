/*
 * Checks that a fresh start finishes loading the image sheet and the sounds, then leaves the main
 * menu as the active screen.
 */
package com.evlavo.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DigStartTest {

	@Test
	public void initLoadsTheSoundsAndSheetThenShowsTheMainMenu() {
		Dig dig = Harness.start();
		assertTrue(dig.activeScreen instanceof MainMenu);
		assertTrue(Dig.watcher.isDone());
		assertNotNull(Dig.Imagenes.get("bnorm"));
		assertNotNull(Dig.Sonidos.get("menu"));
	}
}
