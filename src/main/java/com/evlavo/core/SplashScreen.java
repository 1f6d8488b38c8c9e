package com.evlavo.core;

import com.evlavo.core.utilities.Screen;

import playn.core.ImmediateLayer;
import playn.core.PlayN;
import playn.core.Surface;

/**
 * Shown while the sound list and the sprite sheet load: the loading animation once the sheet is
 * parsed, then the main menu once every asset is in.
 */
public class SplashScreen extends Screen {

	Dig dig;
	ImmediateLayer layer;

	public SplashScreen(Dig d) {
		dig = d;
	}

	@Override
	public String name() {
		return "Splash";
	}

	@Override
	public void Init() {
		layer = PlayN.graphics().createImmediateLayer(800, 480, new ImmediateLayer.Renderer() {
			@Override
			public void render(Surface surf) {
				surf.clear();
				if (Dig.isDone)
					dig.sprite.Draw(surf, dig.loadsp);
			}
		});
		PlayN.graphics().rootLayer().add(layer);
	}

	@Override
	public void shutdown() {
		layer.destroy();
	}

	@Override
	public void Update(float delta) {
		if (Dig.isDone) {
			dig.sprite.updateAnimation(delta);
			if (Dig.watcher.isDone()) {
				shutdown();
				dig.activeScreen = new MainMenu(dig);
				dig.activeScreen.Init();
			}
		}
	}

	@Override
	public void Draw(float alpha) {
	}
}
