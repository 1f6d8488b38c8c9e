/*
 * Screen that lists level packages, and the base for Menu's list of levels. Init fetches
 * Levels/Packages.json asynchronously and passes its "Packages" array to Load. Meanwhile it
 * installs the layer and listeners, so buttons appear as soon as Load appends them. botones and
 * nombres are parallel lists: the button at index i opens the name at index i. Menu overrides
 * Load, Open, Back and name.
 */
package com.evlavo.core;

import com.evlavo.core.entities.Boton;
import com.evlavo.core.utilities.Screen;
import com.evlavo.core.utilities.Vector2;

import java.util.ArrayList;
import java.util.List;

import playn.core.ImmediateLayer;
import playn.core.Json;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.Surface;
import playn.core.util.Callback;

/**
 * Lists the level packages of Levels/Packages.json. A package opens its levels in Menu; Back
 * returns to the main menu. Menu lists the levels of a package the same way.
 */
public class PackageMenu extends Screen {

	Dig dig;
	ImmediateLayer layer;
	Boton back;
	/**
	 * Filled by Load. The renderer and the pointer listener read whatever it holds at that moment,
	 * so it is empty until the JSON arrives.
	 */
	List<Boton> botones = new ArrayList<Boton>();
	List<String> nombres = new ArrayList<String>();

	public PackageMenu(Dig d) {
		dig = d;
	}

	@Override
	public String name() {
		return "Packages";
	}

	@Override
	public void Init() {
		back = new Boton(Dig.Imagenes.get("bnorm"), Dig.Imagenes.get("bnormpick"), "Back",
				new Vector2(160, 40), new Vector2(40, 420));
		PlayN.assets().getText("Levels/Packages.json", new Callback<String>() {
			@Override
			public void onSuccess(String result) {
				// Runs later, after Init has returned.
				Load(PlayN.json().parse(result).getArray("Packages"));
			}

			@Override
			public void onFailure(Throwable cause) {
				// On failure no buttons are added, so only Back can be used.
				PlayN.log().debug("Error en la carga de paquetes", cause);
			}
		});
		layer = PlayN.graphics().createImmediateLayer(800, 480, new ImmediateLayer.Renderer() {
			@Override
			public void render(Surface surf) {
				surf.clear();
				surf.drawImage(Dig.Imagenes.get("title"), 0, 0);
				for (Boton b : botones)
					b.Draw(surf);
				back.Draw(surf);
			}
		});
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
				Rectangle finger = Dig.FingerRectangle(event.x() / Dig.rx, event.y() / Dig.ry);
				back.Touched(finger);
				for (Boton b : botones)
					b.Touched(finger);
			}

			@Override
			public void onPointerEnd(Pointer.Event event) {
				Rectangle finger = Dig.FingerRectangle(event.x() / Dig.rx, event.y() / Dig.ry);
				// Back is checked first, and the handler returns after the first clicked button,
				// so one release opens at most one screen.
				if (back.wasTouched(finger)) {
					Back();
					return;
				}
				for (int i = 0; i < botones.size(); i++) {
					if (botones.get(i).wasTouched(finger)) {
						Open(i);
						return;
					}
				}
			}
		});
	}

	/** One button per package. */
	void Load(Json.Array packages) {
		for (int i = 0; i < packages.length(); i++) {
			nombres.add(packages.getObject(i).getString("name"));
			// Package i sits at y = 120 + 60i, e.g. the third (i = 2) at 240, in one 320-wide
			// column centred on the 800-pixel width.
			botones.add(new Boton(Dig.Imagenes.get("bnorm"), Dig.Imagenes.get("bnormpick"),
					packages.getObject(i).getString("displayname"), new Vector2(320, 40),
					new Vector2(240, 120 + i * 60)));
		}
	}

	void Open(int i) {
		dig.activeScreen = new Menu(dig, nombres.get(i));
		dig.activeScreen.Init();
	}

	/**
	 * Replaces the active screen and calls its Init, which swaps in that screen's layer and
	 * listeners.
	 */
	void Back() {
		dig.activeScreen = new MainMenu(dig);
		dig.activeScreen.Init();
	}

	@Override
	public void shutdown() {
		PlayN.graphics().rootLayer().removeAll();
	}

	@Override
	public void Update(float delta) {
	}

	@Override
	public void Draw(float alpha) {
	}
}
