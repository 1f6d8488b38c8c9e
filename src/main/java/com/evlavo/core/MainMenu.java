package com.evlavo.core;

import com.evlavo.core.entities.Boton;
import com.evlavo.core.utilities.Screen;
import com.evlavo.core.utilities.Vector2;

import playn.core.AssetWatcher;
import playn.core.CanvasImage;
import playn.core.Font;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.ImmediateLayer;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.Surface;
import playn.core.TextFormat;

/**
 * Title screen with Play, Options, Quit and Editor buttons. Both the Back key and the Quit button
 * close the app through dig.myads; without one (the desktop start) Quit ends the program.
 */
public class MainMenu extends Screen {

	Boton continuar;
	Boton options;
	Boton exit;
	Boton editor;
	Image titulo;
	Image fondo;
	Image copy;

	boolean doneLoading = false;
	private ImmediateLayer layer;
	CanvasImage copyright;
	ImageLayer copyLayer;
	public final AssetWatcher watcher = new AssetWatcher();

	public TextFormat tformat;

	/**
	 * Source of activeScreen and myads, which the listeners use to change screens or close the
	 * app.
	 */
	Dig dig;

	public MainMenu(Dig d) {
		dig = d;
	}

	@Override
	public String name() {
		return "Menu";
	}

	@Override
	public void Init() {
		// Music starts only when sound is enabled.
		if (Dig.activesound) {
			Dig.play();
		}

		// The renderer reads the buttons and images assigned further down in Init; the guard keeps
		// it from drawing before the shared assets are ready.
		layer = PlayN.graphics().createImmediateLayer(800, 480,
				new ImmediateLayer.Renderer() {
					@Override
					public void render(Surface surf) {
						if (Dig.watcher.isDone() && Dig.isDone) {
							surf.clear();
							surf.drawImage(fondo, 0, 0);
							// The title is scaled into a 480x220 box at x 160, leaving 160 pixels
							// on each side of the 800-wide layer.
							surf.drawImage(titulo, 160, 40, 480, 220);
							continuar.Draw(surf);
							options.Draw(surf);
							exit.Draw(surf);
							editor.Draw(surf);
						}
					}
				});
		
		// The 600x20 canvas holds one line of 10-point text drawn from its top-left corner.
		copyright = PlayN.graphics().createImage(600, 20);
		copyright.canvas().setFillColor(0xFFFFFFFF);
		TextFormat format = new TextFormat().withFont(PlayN.graphics()
				.createFont("PressStart2P", Font.Style.PLAIN, 10f));
		copyright.canvas().fillText(
				PlayN.graphics().layoutText(
						"2020, Sample Games. All Rights Reserved", format), 0, 0);
		copyLayer = PlayN.graphics().createImageLayer(copyright);
		PlayN.graphics().rootLayer().removeAll();
		PlayN.graphics().rootLayer().add(layer);
		// The 20-pixel strip spans y 440 to 460, inside the 480-pixel height.
		PlayN.graphics().rootLayer().addAt(copyLayer, 40, 440);
		watcher.start();
		
		tformat = new TextFormat().withFont(PlayN.graphics()
				.createFont("PressStart2P", Font.Style.PLAIN, 40f));

		// All four buttons share the same pair of images; the last vector puts the rows at y 260,
		// 320 and 380, 60 apart, with Editor at x 600 beside Quit.
		continuar = new Boton(Dig.Imagenes.get("bnorm"),
				Dig.Imagenes.get("bnormpick"), "Play", new Vector2(160, 40),
				new Vector2(330, 260));
		options = new Boton(Dig.Imagenes.get("bnorm"),
				Dig.Imagenes.get("bnormpick"), "Options", new Vector2(160, 40),
				new Vector2(330, 320));
		exit = new Boton(Dig.Imagenes.get("bnorm"),
				Dig.Imagenes.get("bnormpick"), "Quit", new Vector2(160, 40),
				new Vector2(330, 380));
		editor = new Boton(Dig.Imagenes.get("bnorm"),
				Dig.Imagenes.get("bnormpick"), "Editor", new Vector2(160, 40),
				new Vector2(600, 380));

		titulo = Dig.Imagenes.get("name");
		fondo = Dig.Imagenes.get("title");
		copy = Dig.Imagenes.get("copy");
		
		doneLoading = true;
		
		// setListener replaces any listener installed by an earlier screen, and only key-down on
		// Back does anything.
		PlayN.keyboard().setListener(new Keyboard.Listener() {

			@Override
			public void onKeyUp(Keyboard.Event event) {
			}

			@Override
			public void onKeyTyped(Keyboard.TypedEvent event) {
			}

			@Override
			public void onKeyDown(Keyboard.Event event) {
				if(event.key().equals(Key.BACK)){
					dig.myads.closeapp();
				}
			}
		});

		PlayN.pointer().setListener(new Pointer.Listener() {

			@Override
			public void onPointerStart(Pointer.Event event) {
				// Touch coordinates are divided by Dig.rx and Dig.ry before the finger rectangle
				// is built, and every button gets the same rectangle.
				continuar.Touched(Dig.FingerRectangle(event.x() / Dig.rx,
						event.y() / Dig.ry));
				options.Touched(Dig.FingerRectangle(event.x() / Dig.rx,
						event.y() / Dig.ry));
				exit.Touched(Dig.FingerRectangle(event.x() / Dig.rx,
						event.y() / Dig.ry));
				editor.Touched(Dig.FingerRectangle(event.x() / Dig.rx,
						event.y() / Dig.ry));
			}

			@Override
			public void onPointerEnd(Pointer.Event event) {
				// The four checks are separate ifs, so each button is tested against the same
				// release rectangle.
				if (continuar.wasTouched(Dig.FingerRectangle(event.x()
						/ Dig.rx, event.y() / Dig.ry))) {
					dig.activeScreen = new PackageMenu(dig);
					dig.activeScreen.Init();
				}
				if (options.wasTouched(Dig.FingerRectangle(event.x()
						/ Dig.rx, event.y() / Dig.ry))) {
					dig.activeScreen = new OptionsMenu(dig);
					dig.activeScreen.Init();
				}
				if (exit.wasTouched(Dig.FingerRectangle(event.x()
						/ Dig.rx, event.y() / Dig.ry))) {
					// The desktop start has no ads handler: there Quit ends the program.
					if (dig.myads != null)
						dig.myads.closeapp();
					else
						System.exit(0);
				}
				if (editor.wasTouched(Dig.FingerRectangle(event.x()
						/ Dig.rx, event.y() / Dig.ry))) {
					// The editor screen is opened with the name "LevelED".
					dig.activeScreen = new MapEditor(dig, "LevelED");
					dig.activeScreen.Init();
				}
			}

			@Override
			public void onPointerDrag(Pointer.Event event) {
			}

			@Override
			public void onPointerCancel(Pointer.Event event) {
			}
		});

	}

	@Override
	public void shutdown() {
		PlayN.graphics().rootLayer().removeAll();
		// layer is nulled, so calling shutdown a second time without a new Init would throw a
		// NullPointerException.
		layer.destroy();
		layer = null;
	}

	/**
	 * Update and Draw are empty because the immediate layer's renderer and the listeners do all
	 * the work.
	 */
	@Override
	public void Update(float delta) {
	}

	@Override
	public void Draw(float alpha) {
	}

}
