/*
 * Settings screen that flips two static Dig flags, sound and vibration, and stores each change so
 * that it holds after a restart. Init builds the buttons and an 800x480 immediate layer that
 * redraws them every frame. It also installs keyboard and pointer listeners in place of the
 * previous screen's. A button is pressed on pointer start and acts on pointer end only if the
 * release also lands on it.
 */
package com.evlavo.core;

import com.evlavo.core.entities.Boton;
import com.evlavo.core.utilities.Screen;
import com.evlavo.core.utilities.Vector2;

import playn.core.ImmediateLayer;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.Surface;

/**
 * Sound and vibration on or off, kept in storage under "sound" and "vibrator" as "yes" or "no",
 * the values Dig.init reads back. Back returns to the main menu.
 */
public class OptionsMenu extends Screen {

	Dig dig;
	ImmediateLayer layer;
	Boton sonido;
	Boton vibrar;
	Boton back;

	public OptionsMenu(Dig d) {
		dig = d;
	}

	@Override
	public String name() {
		return "Options";
	}

	@Override
	public void Init() {
		// Must run before the layer is created, because the renderer draws sonido and vibrar on
		// every frame.
		Botones();
		back = new Boton(Dig.Imagenes.get("bnorm"), Dig.Imagenes.get("bnormpick"), "Back",
				new Vector2(160, 40), new Vector2(40, 420));
		layer = PlayN.graphics().createImmediateLayer(800, 480, new ImmediateLayer.Renderer() {
			@Override
			public void render(Surface surf) {
				surf.clear();
				surf.drawImage(Dig.Imagenes.get("title"), 0, 0);
				sonido.Draw(surf);
				vibrar.Draw(surf);
				back.Draw(surf);
			}
		});
		// Clearing the root first leaves only this screen's layer on view.
		PlayN.graphics().rootLayer().removeAll();
		PlayN.graphics().rootLayer().add(layer);

		PlayN.keyboard().setListener(new Keyboard.Adapter() {
			@Override
			public void onKeyDown(Keyboard.Event event) {
				if (event.key() == Key.BACK)
					Back();
			}
		});
		PlayN.pointer().setListener(new Pointer.Adapter() {
			@Override
			public void onPointerStart(Pointer.Event event) {
				// Dividing by Dig.rx and Dig.ry turns device pixels into the 800x480 layout that
				// the button positions use.
				Rectangle finger = Dig.FingerRectangle(event.x() / Dig.rx, event.y() / Dig.ry);
				sonido.Touched(finger);
				vibrar.Touched(finger);
				back.Touched(finger);
			}

			@Override
			public void onPointerEnd(Pointer.Event event) {
				Rectangle finger = Dig.FingerRectangle(event.x() / Dig.rx, event.y() / Dig.ry);
				if (sonido.wasTouched(finger)) {
					Dig.activesound = !Dig.activesound;
					PlayN.storage().setItem("sound", Dig.activesound ? "yes" : "no");
					// Music follows the flag at once: turning sound on starts it and turning it
					// off stops it.
					if (Dig.activesound)
						Dig.play();
					else
						Dig.stop();
					// Rebuilding swaps the label, e.g. "Sound: On" becomes "Sound: Off", and the
					// new buttons start unpressed.
					Botones();
				}
				if (vibrar.wasTouched(finger)) {
					Dig.activevib = !Dig.activevib;
					PlayN.storage().setItem("vibrator", Dig.activevib ? "yes" : "no");
					Botones();
				}
				if (back.wasTouched(finger))
					Back();
			}
		});
	}

	/** Builds the two toggles with the words of the present settings. */
	void Botones() {
		sonido = new Boton(Dig.Imagenes.get("bnorm"), Dig.Imagenes.get("bnormpick"),
				Dig.activesound ? "Sound: On" : "Sound: Off", new Vector2(320, 40), new Vector2(240, 160));
		vibrar = new Boton(Dig.Imagenes.get("bnorm"), Dig.Imagenes.get("bnormpick"),
				Dig.activevib ? "Vibration: On" : "Vibration: Off", new Vector2(320, 40), new Vector2(240, 240));
	}

	void Back() {
		dig.activeScreen = new MainMenu(dig);
		dig.activeScreen.Init();
	}

	@Override
	public void shutdown() {
		PlayN.graphics().rootLayer().removeAll();
	}

	/**
	 * Empty, because the immediate layer repaints on its own and this screen has no state to
	 * advance.
	 */
	@Override
	public void Update(float delta) {
	}

	@Override
	public void Draw(float alpha) {
	}
}
