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
 * Lists the levels of one package of Levels/Packages.json (the name a level's "upperlevel"
 * gives). A passed level shows on the "bpassed" image. A level opens as a Map; Back returns to
 * the packages.
 */
public class Menu extends Screen {

	Dig dig;
	String upperlevel;
	ImmediateLayer layer;
	Boton back;
	List<Boton> niveles = new ArrayList<Boton>();
	List<String> nombres = new ArrayList<String>();

	public Menu(Dig d, String upperlevel) {
		dig = d;
		this.upperlevel = upperlevel;
	}

	@Override
	public String name() {
		return upperlevel;
	}

	@Override
	public void Init() {
		back = new Boton(Dig.Imagenes.get("bnorm"), Dig.Imagenes.get("bnormpick"), "Back",
				new Vector2(160, 40), new Vector2(40, 420));
		PlayN.assets().getText("Levels/Packages.json", new Callback<String>() {
			@Override
			public void onSuccess(String result) {
				Json.Array packages = PlayN.json().parse(result).getArray("Packages");
				for (int i = 0; i < packages.length(); i++) {
					if (packages.getObject(i).getString("name").equals(upperlevel))
						LoadLevels(packages.getObject(i).getArray("levels"));
				}
			}

			@Override
			public void onFailure(Throwable cause) {
				PlayN.log().debug("Error en la carga de niveles", cause);
			}
		});
		layer = PlayN.graphics().createImmediateLayer(800, 480, new ImmediateLayer.Renderer() {
			@Override
			public void render(Surface surf) {
				surf.clear();
				surf.drawImage(Dig.Imagenes.get("title"), 0, 0);
				for (Boton b : niveles)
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
				for (Boton b : niveles)
					b.Touched(finger);
			}

			@Override
			public void onPointerEnd(Pointer.Event event) {
				Rectangle finger = Dig.FingerRectangle(event.x() / Dig.rx, event.y() / Dig.ry);
				if (back.wasTouched(finger)) {
					Back();
					return;
				}
				for (int i = 0; i < niveles.size(); i++) {
					if (niveles.get(i).wasTouched(finger)) {
						// The level plays its own music.
						Dig.stop();
						dig.ChangeMapScreen(nombres.get(i));
						return;
					}
				}
			}
		});
	}

	/** One button per level, four to a row; a level stored as passed gets the "bpassed" image. */
	void LoadLevels(Json.Array levels) {
		for (int i = 0; i < levels.length(); i++) {
			String level = levels.getObject(i).getString("name");
			String image = "true".equals(PlayN.storage().getItem(level + "passed")) ? "bpassed" : "bnorm";
			nombres.add(level);
			niveles.add(new Boton(Dig.Imagenes.get(image), Dig.Imagenes.get("bnormpick"),
					levels.getObject(i).getString("displayname"), new Vector2(160, 40),
					new Vector2(40 + (i % 4) * 190, 120 + (i / 4) * 60)));
		}
	}

	void Back() {
		dig.activeScreen = new PackageMenu(dig);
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
