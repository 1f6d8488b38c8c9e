package com.evlavo.core;

import com.evlavo.core.entities.Boton;
import com.evlavo.core.utilities.Vector2;

import playn.core.Json;
import playn.core.PlayN;

/**
 * Lists the levels of one package of Levels/Packages.json (the name a level's "upperlevel"
 * gives). A passed level shows on the "bpassed" image. A level opens as a Map; Back returns to
 * the packages.
 */
public class Menu extends PackageMenu {

	String upperlevel;

	public Menu(Dig d, String upperlevel) {
		super(d);
		this.upperlevel = upperlevel;
	}

	@Override
	public String name() {
		return upperlevel;
	}

	/** One button per level of this package, four to a row. */
	@Override
	void Load(Json.Array packages) {
		for (int p = 0; p < packages.length(); p++) {
			if (!packages.getObject(p).getString("name").equals(upperlevel))
				continue;
			Json.Array levels = packages.getObject(p).getArray("levels");
			for (int i = 0; i < levels.length(); i++) {
				String level = levels.getObject(i).getString("name");
				String image = "true".equals(PlayN.storage().getItem(level + "passed")) ? "bpassed" : "bnorm";
				nombres.add(level);
				botones.add(new Boton(Dig.Imagenes.get(image), Dig.Imagenes.get("bnormpick"),
						levels.getObject(i).getString("displayname"), new Vector2(160, 40),
						new Vector2(40 + (i % 4) * 190, 120 + (i / 4) * 60)));
			}
		}
	}

	@Override
	void Open(int i) {
		// The level plays its own music.
		Dig.stop();
		dig.ChangeMapScreen(nombres.get(i));
	}

	@Override
	void Back() {
		dig.activeScreen = new PackageMenu(dig);
		dig.activeScreen.Init();
	}
}
