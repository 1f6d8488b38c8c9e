/*
 * Runs one playable level screen. Init reads the level's JSON asynchronously and hands it to
 * MapLoader. It then builds the buttons, label images and display layers, and installs the
 * keyboard, pointer and lifecycle listeners. Once DoneLoading and isDone are both true, Update
 * moves the camera, the visible tiles and the entities each tick, and the immediate layer's
 * renderer draws tiles, entities, the HUD and any overlay menu. Keys, swipes and taps all become
 * single-letter moves queued on the player. The passed flag, best time and instruction-seen flag
 * are kept in PlayN storage under keys built from the level name; shutdown nulls the entity lists
 * and destroys the layers, so Init must run again before the screen is used.
 */
package com.evlavo.core;

import static playn.core.PlayN.graphics;
import static playn.core.PlayN.keyboard;
import static playn.core.PlayN.pointer;

import com.evlavo.core.entities.Boton;
import com.evlavo.core.entities.Player;
import com.evlavo.core.entities.PowerUP;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Camara;
import com.evlavo.core.utilities.Circle;
import com.evlavo.core.utilities.Screen;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.TextBox;
import com.evlavo.core.utilities.Vector2;

import java.util.ArrayList;
import java.util.List;

import playn.core.AssetWatcher;
import playn.core.CanvasImage;
import playn.core.Color;
import playn.core.Font;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.ImmediateLayer;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.Platform;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.Surface;
import playn.core.util.Callback;

public class Map extends Screen {

	public int boxes;
	public int enemies;
	public int treasures;
	public boolean levelfinished;
	public String nextlevel;
	public String upperlevel;
	public String levelname;
	public String levelID;
	/**
	 * Visible tile window as a half-open range [first, last) in each axis, recomputed every Update
	 * and read by updateTiles and DrawTiles, so those two only touch tiles inside it.
	 */
	public int firstTileX;
	public int lastTileX;
	public int firstTileY;
	public int lastTileY;
	/**
	 * The same window taken at half the map offset, matching the half-speed background; unlike the
	 * tile window it is not clamped to the map size.
	 */
	public int firstOfX;
	public int lastOfX;
	public int lastOfY = 0;
	public Tile[][] tilemap;
	public final AssetWatcher watcher = new AssetWatcher();
	public boolean gotBestTime;
	public float update = 0;
	/**
	 * Set as the last step of the level-load callback and cleared by Levelfinished; Update and the
	 * renderer do game work only while this and isDone are both true.
	 */
	public boolean DoneLoading;
	/**
	 * Screen shift of the map in pixels, kept between a bound derived from the map size and 0; it
	 * is added to every tile and entity position at draw time.
	 */
	public int offsetX;
	public int offsetY;
	public String displayname;
	public boolean isDone;
	public int mapWidth;
	public int mapHeight;

	/**
	 * Instruction pages for the level; Init clears them, and if the list is non-empty after
	 * loading and the level's seen flag is unset, they are shown in a TextBox.
	 */
	public List<String> instrucciones;
	public List<com.evlavo.core.entities.Object> objetos;
	public List<com.evlavo.core.entities.Object> Enemies;
	public List<PowerUP> powers;
	private ImmediateLayer layer;
	MapLoader mp;
	boolean gamepaused;

	int Score;

	String currentInstruction;
	int moves;
	public Dig dig;

	SoundPlayer sndply;

	ImageLayer im;

	/**
	 * Left edge of the sliding pause/finish panel; 800 places it just past the right side of the
	 * 800-pixel screen.
	 */
	int currentposx = 800;
	Boton pausa;

	Boton reiniciar;

	Boton nextlvl;

	CanvasImage scoreimage;

	GroupLayer bgMap;

	Image bgImage;
	String lastime;
	int minutes;
	/**
	 * Counts update ticks, not real seconds: 80 ticks are shown as one second and 4800 roll over
	 * into one minute.
	 */
	int seconds;
	boolean drawmenu;
	boolean hiddemenu;
	Boton mmenu;
	CanvasImage stepstoshow;
	CanvasImage timetoshow;

	Surface surf;
	CanvasImage vida;

	/**
	 * True once a drag happens between press and release; a release with it still false is handled
	 * as a tap.
	 */
	boolean swipe;
	/**
	 * Press and release points of the current gesture, in screen coordinates already divided by
	 * Dig.rx and Dig.ry.
	 */
	Vector2 Finish;
	Vector2 Initial;

	public static float frametime;

	int finishatposx;

	CanvasImage movements;

	Player player;
	public Rectangle fingerBounds;
	Camara cam;
	/**
	 * While true, taps page through the instruction box, the clock is paused and key moves are
	 * ignored.
	 */
	boolean hasinstruction;
	TextBox txtBox;
	private Image FUp;
	private Image FDown;
	private Image FLeft;
	private Image FRigth;
	Boton jugar;

	Boton sonido;
	Circle circ;
	CanvasImage punteo;
	String levelText;
	Image currentitem;
	CanvasImage tiempo;

	/**
	 * When true, input steers the camera flags instead of the player, and Update lets the camera
	 * move itself.
	 */
	boolean cameramode;
	Boton share;
	CanvasImage numpushes;
	CanvasImage push;
	private static float updaterate;
	Boton heyzap;

	/**
	 * Leaves dig and levelname unset; Init builds its asset path from levelname, so this form
	 * needs both filled in before Init.
	 */
	public Map()
	{
		gamepaused = false;
		drawmenu = false;
		hiddemenu = false;
		levelfinished = false;
		Finish = new Vector2(0, 0);
		Score = 0;
		instrucciones = new ArrayList<String>();
		currentInstruction = "";
		moves = 0;
		mp = null;
		sndply = new SoundPlayer();
		levelID = "";
		objetos = new ArrayList<com.evlavo.core.entities.Object>();
		Enemies = new ArrayList<com.evlavo.core.entities.Object>();
		powers = new ArrayList<PowerUP>();
		DoneLoading = false;
		isDone = false;
	}
	/**
	 * Also stores 50 in the static frametime, a value shared by every Map instance.
	 */
	public Map(Dig g, String name)
	{
		gamepaused = false;
		drawmenu = false;
		hiddemenu = false;
		levelfinished = false;
		levelname = name;
		Finish = new Vector2(0, 0);
		Score = 0;
		instrucciones = new ArrayList<String>();
		currentInstruction = "";
		moves = 0;
		dig = g;
		mp = null;
		sndply = new SoundPlayer();
		levelID = "";
		objetos = new ArrayList<com.evlavo.core.entities.Object>();
		Enemies = new ArrayList<com.evlavo.core.entities.Object>();
		powers = new ArrayList<PowerUP>();
		DoneLoading = false;
		isDone = false;
		Map.setFramerate(50);

	}

	public Player Player() {
		return player;
	}

	/**
	 * One game tick. While the level runs it advances the clock, camera, visible tiles and
	 * entities. After the finish it animates the loading sprite and slides the finish panel in.
	 * While paused it slides the pause panel in or out, depending on hiddemenu.
	 */
	@Override
	public void Update(float update) {
		setUpdaterate(update);
		if (DoneLoading && isDone) {
			if (!gamepaused) {

				if (!levelfinished) {
					if (!hasinstruction) {
						// With 80 ticks per shown second and 4800 per minute (60 × 80), the clock
						// shows 60 seconds before the minute ticks over. It stands still while
						// instructions are on screen.
						seconds++;
						if(seconds >= 4800)
						{
							minutes++;
							seconds = 0;
						}
					}
					// In camera mode the camera moves by its own direction flags; otherwise it is
					// snapped to the player each tick.
					if (cameramode) {
						cam.update();
					} else {
						cam.setPosition(new Vector2(Player().Position().X, Player().Position().Y));
					}
					// Map size in pixels is recomputed every tick from the tilemap dimensions.
					mapWidth = tilesToPixelsX(Width());
					mapHeight = tilesToPixelsY(Height());
					// keep the cam from going out of bounds
					if (cam.Position().X > mapWidth - 400) {
						cam.setPosition(new Vector2(mapWidth - 400, cam.Position().Y));
					}
					if (cam.Position().Y > mapHeight - 240) {
						cam.setPosition(new Vector2(cam.Position().X, mapHeight - 240));
					}

					// calculate position of the map
					offsetX = 800 / 2 - Math.round(cam.Position().X);
					// The offset puts the camera at the screen centre (400, 240), then the clamps
					// stop the map edge from entering the screen. Example with a 1600-pixel-wide
					// map: camera x 100 gives 300, clamped to 0; camera x 1500 is first pulled
					// back to 1200 above, giving -800, which stays above the lower bound of 400 -
					// 1600 = -1200.
					offsetX = Math.min(offsetX, 0);
					offsetX = Math.max(offsetX, 800 / 2 - mapWidth);

					offsetY = 480 / 2 - Math.round(cam.Position().Y);
					offsetY = Math.min(offsetY, 0);
					offsetY = Math.max(480 / 2 - mapHeight, offsetY);

					// get the current area to display
					firstTileX = pixelsToTilesX(-offsetX);
					firstOfX = pixelsToTilesX(-offsetX*.5f);
					if (firstTileX < 0) {
						firstTileX = 0;
					}
					// The extra 1 covers a column that is only partly on screen. For example, if
					// Tile.Width were 40, 800 / 40 + 1 gives 21 columns, then capped at Width().
					lastTileX = (firstTileX + pixelsToTilesX(800) + 1);
					lastOfX = firstOfX + pixelsToTilesX(800) + 1;
					if (lastTileX > Width()) {
						lastTileX = Width();

					}

					firstTileY = pixelsToTilesY(-offsetY);
					if (firstTileY < 0) {
						firstTileY = 0;
					}
					lastTileY = firstTileY + pixelsToTilesY(480) + 1;
					if (lastTileY > Height()) {
						lastTileY = Height();
					}

					updateTiles(update);
					// Moving the background at half the map offset makes it scroll slower than the
					// tiles.
					bgMap.setTranslation(offsetX*.5f, offsetY*.5f);


					Player().Update(update);

					// at most one removed entry per list each update; the loop stops right after removing
					for (com.evlavo.core.entities.Object obj : objetos) {
						if (!obj.removeme) {
							obj.Update(update);
						} else {
							objetos.remove(obj);
							break;
						}
					}
					for (com.evlavo.core.entities.Object obj : Enemies) {
						if (!obj.removeme) {
							obj.Update(update);
						} else {
							Enemies.remove(obj);
							break;
						}
					}

					for (PowerUP p : powers) {
						if (!p.removeme) {
							p.Update();
						} else {
							powers.remove(p);
							break;
						}
					}
				}
				else
				{
					// Level complete: only the shared loading sprite animates while the finish
					// panel slides into place.
					dig.sprite.updateAnimation(update);
					UpdateFinishedMenu();
				}
			} else {
				// hiddemenu picks the slide direction; HidePauseMenu itself clears gamepaused once
				// the panel is off screen.
				if (!hiddemenu) {
					UpdatePauseMenu();
				} else {
					HidePauseMenu();
				}
			}
		}
	}


	public int Score() {
		return Score;
	}

	public int Moves() {
		return moves;
	}

	/**
	 * Each move also rebuilds the moves image, so the HUD number matches the count.
	 */
	public void AddMove() {
		moves++;
		UpdateStats();
	}

	public void addScore(int val) {
		Score += val;
	}

	@Override
	public void Draw(float update) {

	}


	/**
	 * Walks only the visible window computed by Update, so tiles off screen do not update.
	 * Indexing is tilemap[x][y], column first.
	 */
	public void updateTiles(float delta) {
		if (tilemap == null) {
			return;
		}
		for (int x = firstTileX; x < lastTileX; x++) {
			for (int y = firstTileY; y < lastTileY; y++) {
				tilemap[x][y].Update(delta);

			}
		}
	}

	/**
	 * Draws tiles in the visible window that have a texture, placed at tile position plus the map
	 * offset and shifted up-left by one pixel.
	 */
	public void DrawTiles(Surface surf) {

		if (tilemap == null) {
			return;
		}

		for (int x = firstTileX; x < lastTileX; x++) {
			for (int y = firstTileY; y < lastTileY; y++) {

				if (tilemap[x][y].Texture != null) {
					Vector2 position = new Vector2(tilesToPixelsX(x)
																				 + offsetX - 1, tilesToPixelsY(y) + offsetY - 1);
					tilemap[x][y].Draw(surf, position);
				}
			}
		}
	}




	/**
	 * Draws the top bar: a background strip one tile tall across the 800-pixel width, the life
	 * label, one 20-pixel heart per life at y = 20, the best-time label and value at x = 400, the
	 * pause button, moves and time. The instruction box is drawn last, over everything else.
	 */
	public void DrawHUD(Surface surf) {
		int initialposx = 0;
		int initialposy = 0;

		surf.drawImage(Dig.Imagenes.get("backg"), tilesToPixelsX(initialposx), tilesToPixelsY(initialposy), 800, tilesToPixelsY(1));

		initialposy = 0;

		surf.drawImage(vida, 10, tilesToPixelsY(initialposy), vida.width(), 20);
		initialposx = initialposx + 20;
		initialposx = 10;
		// Hearts step 20 pixels right from x = 10. A player with 3 lives gets hearts at 10, 30 and
		// 50.
		for (int x = 0; x < Player().life; x++) {
			surf.drawImage(Dig.Imagenes.get("heart"),initialposx, 20, 20, 20);
			initialposx = initialposx + 20;
		}
		initialposx = 0;
		surf.drawImage(punteo,400, 0, punteo.width(), 20);
		initialposx = initialposx + 20;

		pausa.Draw(surf);
		drawScore(surf);

		drawStats(surf, 3, 0);
		drawTimer(surf, 6, 0);
		if (hasinstruction) {
			DrawInstructions(surf);
		}


	}

	/**
	 * posx is in tiles and posy in pixels. Draws the time label, then mm:ss one 20-pixel row below
	 * it, built from minutes and seconds/80.
	 */
	public void drawTimer(Surface surf,int posx,int posy)
	{

		int initialposx = tilesToPixelsX(posx);
		int initialposy = posy;

		surf.drawImage(tiempo, initialposx, initialposy, tiempo.width(), 20);

		String minutos = String.valueOf(minutes);
		String segundos = String.valueOf(seconds/80);

		initialposx = tilesToPixelsX(posx);
		initialposy = posy + 20;
		// Single digits are padded with 0. Example: minutes 3 and seconds 2000 give 2000 / 80 =
		// 25, shown as "03:25".
		if(minutos.length() <= 1)
		{
			minutos = "0" + minutos;
		}
		minutos += ":";
		if(segundos.length() <= 1){segundos = "0" + segundos;}

		minutos += segundos;
		timetoshow.canvas().clear();
		timetoshow.canvas().fillText(graphics().layoutText(minutos, Dig.format), 0, 0);
		surf.drawImage(timetoshow, initialposx, initialposy, timetoshow.width(), 20);
	}

	/**
	 * posx is in tiles and posy in pixels. Draws the "Moves" label and, 20 pixels below, the count
	 * image built by UpdateStats.
	 */
	public void drawStats(Surface surf,int posx,int posy)
	{
		int initialposx = tilesToPixelsX(posx);
		int initialposy = posy;

		surf.drawImage(movements, initialposx, initialposy);

      initialposy +=  20;

		surf.drawImage(stepstoshow, initialposx, initialposy);
	}
	/**
	 * Creates a new 80×20 image with the current move count on every call. Both branches build the
	 * same picture, so zero moves show "0".
	 */
	void UpdateStats()
	{
		if (Moves() > 0) {
			stepstoshow = graphics().createImage(80, 20);
			stepstoshow.canvas().setFillColor(Color.rgb(255, 255, 255));
			stepstoshow.canvas().clear();
			stepstoshow.canvas().fillText(graphics().layoutText(String.valueOf(Moves()), Dig.format), 0, 0);

		}
		else
		{
			stepstoshow = graphics().createImage(80, 20);
			stepstoshow.canvas().setFillColor(Color.rgb(255, 255, 255));
			stepstoshow.canvas().clear();
			stepstoshow.canvas().fillText(graphics().layoutText(String.valueOf(Moves()), Dig.format), 0, 0);
		}
	}

	/**
	 * Moves the panel left by one tile width per tick until it sits exactly at 800 - 5 tile
	 * widths, then lines the four buttons up in a column at y = 82, 168, 252 and 338. The test is
	 * an exact equality, so the start value must sit a whole number of tile widths from the
	 * target. Starting from 800, the panel arrives after 5 ticks.
	 */
	public void UpdatePauseMenu() {
		finishatposx = 800 - Tile.Width * 5;
		if (currentposx == finishatposx) {
			jugar.SetPosition(new Vector2(795 - reiniciar.Dimension().X - Tile.Width, 82));
			reiniciar.SetPosition(new Vector2(795 - reiniciar.Dimension().X - Tile.Width, 168));
			mmenu.SetPosition(new Vector2(795 - reiniciar.Dimension().X - Tile.Width, 252));
			sonido.SetPosition(new Vector2(795 - reiniciar.Dimension().X - Tile.Width, 338));
			drawmenu = true;
		} else {
			currentposx -= Tile.Width;
		}
	}

	/**
	 * Moves the panel right by one tile width per tick until it reaches 800 + 2 tile widths, which
	 * takes 7 ticks from the open position. Only then does it unpause and hide the buttons.
	 */
	public void HidePauseMenu() {
		finishatposx = Tile.Width * 2 + 800;
		if (currentposx == finishatposx) {
			drawmenu = false;
			gamepaused = false;
		} else {
			currentposx += Tile.Width;
		}
	}

	/**
	 * The panel is drawn at currentposx every frame, so the slide is visible. Buttons appear only
	 * once UpdatePauseMenu has set drawmenu.
	 */
	public void DrawPauseMenu(Surface surf) {
		int initialposx = Tile.Width;
		int initialposy = 0;
		surf.drawImage(Dig.Imagenes.get("textbox"), currentposx, initialposy, 800 - initialposx * 2, 480);

		if (drawmenu) {
			reiniciar.Draw(surf);
			jugar.Draw(surf);
			mmenu.Draw(surf);
			sonido.Draw(surf);

		}

	}

	/**
	 * Slides the finish panel left one tile width per tick until its left edge equals Tile.Width.
	 * It then places restart, home and next in a row at y = 240 and share higher up. As in the
	 * pause slide, the target is met only by exact equality.
	 */
	public void UpdateFinishedMenu() {

		finishatposx = Tile.Width;
		if (currentposx == finishatposx) {

			reiniciar.SetPosition(new Vector2(Tile.Width * 5, 240));
			mmenu.SetPosition(new Vector2(Tile.Width * 9, 240));
			nextlvl.SetPosition(new Vector2(Tile.Width * 13, 240));
			share.SetPosition(new Vector2(Tile.Width * 16, 90));
			drawmenu = true;
		} else {
			currentposx -= Tile.Width;
		}
	}

	/**
	 * The panel is inset by one tile on every side. Once in place it shows the score, the moves
	 * and time at tile columns 5 and 11, a best-time or praise line depending on gotBestTime, and
	 * the buttons. Share is drawn only on Android.
	 */
	public void DrawFinishedMenu(Surface surf) {

		int initialposx = Tile.Width;
		int initialposy = Tile.Height;
		surf.drawImage(Dig.Imagenes.get("textbox"), currentposx, initialposy, 800 - initialposx * 2, 480 - initialposy * 2);

		if (drawmenu) {
			initialposx = 400;
			initialposy = 160;
			// Image width is digit count × font size, one font size per character, and its height
			// is one font size.
			CanvasImage ci = graphics().createImage(String.valueOf(Score()).length() *Dig.format.font.size(), Dig.format.font.size());
			ci.canvas().setFillColor(Color.rgb(255, 255, 255));
			ci.canvas().setStrokeWidth(2f);
			ci.canvas().setStrokeColor(Color.rgb(0, 0, 0));
			ci.canvas().fillText(graphics().layoutText(String.valueOf(Score()), Dig.format), 0, 0);
			surf.drawImage(ci, initialposx, 158, ci.width(), ci.height());

			drawStats(surf, pixelsToTilesX(Tile.Width * 5), initialposy);
			drawTimer(surf, pixelsToTilesX(Tile.Width * 11), initialposy);
			if (gotBestTime) {
				CanvasImage ci2 = graphics().createImage("New Best Time!!".length() *Dig.format.font.size(), Dig.format.font.size());
				ci2.canvas().clear();
				ci2.canvas().setFillColor(Color.rgb(255, 255, 255));
				ci2.canvas().fillText(graphics().layoutText("New Best Time!!!", Dig.format), 0, 0);
				surf.drawImage(ci2, 260, 100);
			} else {
				CanvasImage ci2 = graphics().createImage("New Best Time!!!".length() *Dig.format.font.size(), Dig.format.font.size());
				ci2.canvas().clear();
				ci2.canvas().setFillColor(Color.rgb(255, 255, 255));
				ci2.canvas().fillText(graphics().layoutText("Good Job!", Dig.format), 0, 0);
				surf.drawImage(ci2, 280, 100);

			}
			nextlvl.Draw(surf);
			reiniciar.Draw(surf);
			mmenu.Draw(surf);
			if (PlayN.platformType() == Platform.Type.ANDROID) {
				share.Draw(surf);
			}

		}


	}


	/**
	 * Shown when the player has died. The panel is drawn straight at its open position with no
	 * slide, and the restart and home buttons are repositioned every frame.
	 */
	public void DrawResetMenu(Surface surf) {

		finishatposx = 800 - Tile.Width * 5;
		int initialposy = 0;

		surf.drawImage(Dig.Imagenes.get("textbox"), finishatposx, initialposy, 800 - Tile.Width * 2, 480);

		reiniciar.SetPosition(new Vector2(795 - reiniciar.Dimension().X - Tile.Width, 168));
		mmenu.SetPosition(new Vector2(795 - reiniciar.Dimension().X - Tile.Width, 252));
		reiniciar.Draw(surf);
		mmenu.Draw(surf);

	}

	/**
	 * Pixel rectangle of one tile cell, from tile coordinates.
	 */
	public Rectangle GetBounds(int x, int y) {
		return new Rectangle(tilesToPixelsX(x), tilesToPixelsY(y), Tile.Width,
				Tile.Height, 1.0f);

	}



	public int Width() {
		return tilemap.length;
	}

	/**
	 * Reads column 0, so it needs a tilemap with at least one column.
	 */
	public int Height() {
		return tilemap[0].length;
	}

	/**
	 * Cells outside the map report 1, so callers see the map edge with collision value 1 without a
	 * bounds check of their own.
	 */
	public int GetCollision(int x, int y) {
		if (x >= 0 && x < Width() && y >= 0 && y < Height())
			return tilemap[x][y].Collision;

		return 1;
	}

	public void SetTile(Tile t, int x, int y) {

		tilemap[x][y] = t;
	}

	/**
	 * Returns null outside the map, so callers must check before using the tile.
	 */
	public Tile GetTile(int x, int y) {
		if (x >= 0 && x < Width() && y >= 0 && y < Height())
			return tilemap[x][y];
		return null;
	}

	public void onTreasure() {
		Score += 10;
	}

	/**
	 * Draw order sets layering: the player's shadow first, then objects, enemies and power-ups,
	 * with the player on top. Nothing is drawn once the level is finished.
	 */
	public void DrawStuff(Surface surf) {
		Vector2 offset = new Vector2(offsetX, offsetY);
		if (!levelfinished) {
			Player().DrawShadow(surf, offset);

			for (com.evlavo.core.entities.Object obj : objetos) {
				obj.Draw(surf, offset);
			}

			for (com.evlavo.core.entities.Object obj : Enemies) {
				obj.Draw(surf, offset);
			}

			for (PowerUP p : powers) {
				p.Draw(surf, offset);
			}

			Player().Draw(surf, offset);
		}

	}

	/**
	 * Places the four arrow images: up and down at x = 400 along the top and bottom, left at the
	 * screen's left edge, right ending at x = 400.
	 */
	public void DrawArrows(Surface surf) {
		surf.drawImage(FUp, 400, pixelsToTilesY(1));
		surf.drawImage(FDown, 400, 480 - FDown.height());
		surf.drawImage(FLeft, 0, 240);
		surf.drawImage(FRigth, 400 - FRigth.width(), 240);
	}

	public void DrawInstructions(Surface surf) {

		txtBox.drawTextBox(surf, new Vector2(100, 150));

	}

	/**
	 * Renders the stored best time, or "99:99" when none exists, into an image one font size wide
	 * per character. Init calls it, and drawScore shows it at x = 400.
	 */
	public void updateScore() {
		scoreimage = graphics().createImage(getBestTime().length() *Dig.format.font.size(), Dig.format.font.size());
		scoreimage.canvas().setFillColor(Color.rgb(255, 255, 255));
		scoreimage.canvas().setStrokeWidth(2f);
		scoreimage.canvas().setStrokeColor(Color.rgb(0, 0, 0));

		scoreimage.canvas().fillText(graphics().layoutText(getBestTime(), Dig.format), 0, 0);
	}

	public void drawScore(Surface surf) {
		surf.drawImage(scoreimage,400, 20, scoreimage.width(), 20);

	}
	/**
	 * Builds a MapLoader over this map and the level text, calls its Destroy straight away, and
	 * keeps the raw text in levelText.
	 */
	public void LoadEverything(String json)
	{
		mp = new MapLoader(this, json);
		mp.Destroy();
		levelText = json;

	}
	/**
	 * Reads the player's position, so it has to follow LoadEverything; Init's load callback calls
	 * the two in that order.
	 */
	public void setCamera()
	{
		cam = new Camara(this, new Vector2(Player().Position().X,
		Player().Position().Y));
	}
	public void saveScore()
	{
		// Total elapsed time in whole seconds: minutes × 60 plus seconds / 80. For example, 2
		// minutes and 1200 ticks give 120 + 15 = 135.
		int i = ((minutes * 60) + (seconds/80));
		String minutos;
		String segundos;
		if(String.valueOf(minutes).length() > 1) {minutos = String.valueOf(minutes);}else{minutos = "0" + String.valueOf(minutes);}
		if(String.valueOf(seconds/80).length() > 1) {segundos = String.valueOf(seconds / 80);}else{segundos = "0" + String.valueOf(seconds / 80);}

	}
	/**
	 * Starts or restarts the level. It resets the clock and flags, starts the asynchronous level
	 * read, creates the immediate layer, installs the lifecycle, keyboard and pointer listeners,
	 * and finally loads the saved score. Buttons, labels and the camera exist only after the
	 * read's success callback runs. The restart paths call shutdown and then this method.
	 */
	@Override
	public void Init() {


		 seconds = 0;
		 minutes = 0;
		 isDone = false;
		 gotBestTime = false;
		 cameramode = false;
		 // New lists are needed because shutdown sets these three to null.
		 objetos = new ArrayList<com.evlavo.core.entities.Object>();
		 Enemies = new ArrayList<com.evlavo.core.entities.Object>();
		 powers = new ArrayList<PowerUP>();
		objetos.clear();
		 Enemies.clear();
		 powers.clear();
		 instrucciones.clear();

		// The success callback finishes setup and ends by setting DoneLoading. A failed read is
		// only logged, so DoneLoading stays false and the renderer keeps drawing the loading
		// sprite.
		PlayN.assets().getText("Levels/" + levelname + ".json", new Callback<String>() {
			@Override
			public void onSuccess(String resource) {
				LoadEverything(resource);
				pausa = new Boton(Dig.Imagenes.get("menubuttonnorm"),
													Dig.Imagenes.get("menubuttonpush"),
													Dig.Imagenes.get("pause"), new Vector2(40, 40),
													new Vector2(800 - Tile.Width, 0));
				pausa.setAudible(false);
				jugar = new Boton(Dig.Imagenes.get("menubuttonnorm"),
													Dig.Imagenes.get("menubuttonpush"),
													Dig.Imagenes.get("play"), new Vector2(60, 60),
													new Vector2(800 - Tile.Width, 0));
				jugar.setAudible(false);
				heyzap = new Boton(Dig.Imagenes.get("heyzapcheckinM"),
						Dig.Imagenes.get("heyzapcheckinM"),
						new Vector2(165, 66), new Vector2(545, 340));
				// The icon shows the action the button will take: the no-sound image while sound
				// is on, the sound image while it is off.
				if (Dig.activesound) {
					sonido = new Boton(Dig.Imagenes.get("menubuttonnorm"),
														 Dig.Imagenes.get("menubuttonpush"),
														 Dig.Imagenes.get("nosound"), new Vector2(60, 60),
														 new Vector2(800 - Tile.Width, 0));
				} else {
					sonido = new Boton(Dig.Imagenes.get("menubuttonnorm"),
														 Dig.Imagenes.get("menubuttonpush"),
														 Dig.Imagenes.get("sound"), new Vector2(60, 60),
														 new Vector2(800 - Tile.Width, 0));
				}
				reiniciar = new Boton(Dig.Imagenes.get("menubuttonnorm"),
															Dig.Imagenes.get("menubuttonpush"),
															Dig.Imagenes.get("restart"), new Vector2(60, 60),
															new Vector2(Tile.Width, 240));
				mmenu = new Boton(Dig.Imagenes.get("menubuttonnorm"),
													Dig.Imagenes.get("menubuttonpush"),
													Dig.Imagenes.get("home"), new Vector2(60, 60),
													new Vector2(Tile.Width, Tile.Height * 2 + 240));

				nextlvl = new Boton(Dig.Imagenes.get("menubuttonnorm"),
														Dig.Imagenes.get("menubuttonpush"),
														Dig.Imagenes.get("next"), new Vector2(60, 60),
														new Vector2(Tile.Width * 3, 240 - Tile.Height * 2));
				share = new Boton(Dig.Imagenes.get("menubuttonnorm"),
													Dig.Imagenes.get("menubuttonpush"),
													Dig.Imagenes.get("share"), new Vector2(60, 60),
													new Vector2(Tile.Width * 2 + 400, 240));


				vida = graphics().createImage("Life".length() *Dig.format.font.size(), Dig.format.font.size());
				vida.canvas().setFillColor(Color.rgb(255, 255, 255));
				vida.canvas().setStrokeWidth(2f);
				vida.canvas().setStrokeColor(Color.rgb(0, 0, 0));
				vida.canvas().fillText(graphics().layoutText("Life:", Dig.format), 0, 0);

				movements = graphics().createImage("Moves".length() *Dig.format.font.size(), Dig.format.font.size());
				movements.canvas().setFillColor(Color.rgb(255, 255, 255));
				movements.canvas().setStrokeWidth(2f);
				movements.canvas().setStrokeColor(Color.rgb(0, 0, 0));
				movements.canvas().fillText(graphics().layoutText("Moves", Dig.format), 0, 0);
				punteo = graphics().createImage("Best".length() *Dig.format.font.size(), Dig.format.font.size());
				punteo.canvas().setFillColor(Color.rgb(255, 255, 255));
				punteo.canvas().setStrokeWidth(2f);
				punteo.canvas().setStrokeColor(Color.rgb(0, 0, 0));
				punteo.canvas().fillText(graphics().layoutText("Best", Dig.format), 0, 0);

				tiempo = graphics().createImage("Time".length() *Dig.format.font.size(), Dig.format.font.size());
				tiempo.canvas().setFillColor(Color.rgb(255, 255, 255));
				tiempo.canvas().setStrokeWidth(2f);
				tiempo.canvas().setStrokeColor(Color.rgb(0, 0, 0));
				tiempo.canvas().fillText(graphics().layoutText("Time:", Dig.format), 0, 0);

				timetoshow = graphics().createImage(5 *Dig.format.font.size(), Dig.format.font.size());
				timetoshow.canvas().setFillColor(Color.rgb(255, 255, 255));
				timetoshow.canvas().setStrokeWidth(2f);
				timetoshow.canvas().setStrokeColor(Color.rgb(0, 0, 0));

				// Circle centred on the screen with radius 400, half the screen width.
				// touchcontrols later moves its centre to classify taps by angle.
				float cx = 800 / 2;
				float cy = 480 / 2;
				circ = new Circle(new Vector2(cx, cy), cx);
				setCamera();
				Player().currentitem = 1;

				// Instructions appear only if the loaded level supplied some and the seen flag for
				// this level is not "true". The flag is written once the player has paged through
				// the box.
				if (!instrucciones.isEmpty() && !showedInstructions()) {
					txtBox = new TextBox(800 - Tile.Width * 4, 240, 1f, Dig.Imagenes.get("textbox"));
					txtBox.setTextFormat("PressStart2P",Font.Style.PLAIN,16 );
					txtBox.setMargins(75,50);
					txtBox.setTextList(instrucciones);
					txtBox.setTextWrapping(800 -Tile.Width * 4);
					txtBox.getText(Color.rgb(255,255,255),Color.rgb(0,0,0),1);

					hasinstruction = true;
				} else {
					hasinstruction = false;
				}

				if (Dig.activesound) {
					sndply.Play(Dig.Sonidos.get("music"),true);
				}
				// The root layer is cleared and rebuilt: a half-transparent dirt image at depth -2
				// behind everything, then the immediate game layer at depth 2.
				graphics().rootLayer().clear();
				im = graphics().createImageLayer(Dig.Imagenes.get("dirt"));
				im.setSize(800, 480);
				im.setAlpha(0.5f);
				im.setDepth(-2.0f);
				graphics().rootLayer().add(im);
				layer.setDepth(2.0f);
				layer.setAlpha(1f);
				graphics().rootLayer().add(layer);

				// Set last, so Update and the renderer do not touch the buttons, camera or images
				// before they exist.
				DoneLoading = true;
			}

			@Override
			public void onFailure(Throwable err) {
				// tell people what's up
				PlayN.log().debug("Error en mapLoader",err);
			}
		});



		// Draws the frame once DoneLoading and isDone are both true: tiles, entities, then the
		// pause panel or the HUD. The finish panel and the death menu are drawn on top when they
		// apply. Until then it draws the shared loading sprite.
		layer = graphics().createImmediateLayer(800,480, new ImmediateLayer.Renderer() {

			@Override
			public void render(Surface surf) {
				if (DoneLoading && isDone) {
					DrawTiles(surf);
					DrawStuff(surf);
					if (gamepaused) {
						DrawPauseMenu(surf);
					} else if (!levelfinished && Player().isalive) {
						DrawHUD(surf);
					}
					if (levelfinished) {

						DrawFinishedMenu(surf);
					}
					if (!Player().isalive) {

						DrawResetMenu(surf);
					}

				} else {
					dig.sprite.Draw(surf,dig.loadsp);

				}



			}

		});
		// On pause and on exit the shader programs are cleared and an unfinished level is paused,
		// so returning shows the pause menu rather than live play.
		PlayN.setLifecycleListener(new PlayN.LifecycleListener() {
			@Override
			public void onPause() {

				if(PlayN.graphics().ctx().quadShader(null) != null)
				{
					PlayN.graphics().ctx().quadShader(null).clearProgram();
				}
				if(PlayN.graphics().ctx().trisShader(null) != null)
				{
					PlayN.graphics().ctx().trisShader(null).clearProgram();
				}
				if (!levelfinished) {
					gamepaused = true;
				}
			}

			@Override
			public void onResume() {
				PlayN.log().debug("retorne al juego");
			}

			@Override
			public void onExit() {
				if(PlayN.graphics().ctx().quadShader(null) != null)
				{
					PlayN.graphics().ctx().quadShader(null).clearProgram();
				}
				if(PlayN.graphics().ctx().trisShader(null) != null)
				{
					PlayN.graphics().ctx().trisShader(null).clearProgram();
				}
				if (!levelfinished) {
					gamepaused = true;
				}
			}
		});
		// Key presses matter only in camera mode, where arrow keys set the camera's direction
		// flags. Those flags are cleared on the next pointer release.
		keyboard().setListener(new Keyboard.Listener() {
			@Override
			public void onKeyDown(Keyboard.Event event) {

				if (!gamepaused) {
					if(!cameramode)
					{
						if (event.key() == Key.X) {

						}
						if (event.key() == Key.BACK) {

						}
					}
					else
					{
						if (event.key() == Key.LEFT) {
							cam.left = true;
						}
						if (event.key() == Key.RIGHT) {
							cam.right = true;
						}
						if (event.key() == Key.UP) {
							cam.up = true;
						}
						if (event.key() == Key.DOWN) {
							cam.down = true;
						}
					}
				}

			}

			@Override
			public void onKeyTyped(Keyboard.TypedEvent event) {

			}

			// Arrow releases queue 'L', 'R', 'U' or 'D' on the player, but only while it is alive,
			// the game is unpaused and no instructions are showing. BACK toggles pause unless the
			// level is finished.
			@Override
			public void onKeyUp(Keyboard.Event event) {

				if (!gamepaused) {
					if (Player().isalive) {
						if (!hasinstruction) {
							if (event.key() == Key.LEFT) {

								Player().Movements.add('L');

							}
							if (event.key() == Key.RIGHT) {

								Player().Movements.add('R');
							}
							if (event.key() == Key.UP) {

								Player().Movements.add('U');
							}
							if (event.key() == Key.DOWN) {

								Player().Movements.add('D');
							}
							if (event.key() == Key.X) {

							}
						}
					}
					if (event.key() == Key.BACK) {

						if (!levelfinished) {
							gamepaused = true;
						}
					}
				} else {
					if (event.key() == Key.BACK) {
						if (!levelfinished) {
							gamepaused = false;
						}
					}
				}
			}

		});

		// A press records the gesture's start point, unless it lands on the pause button. Every
		// other state only calls Touched on the buttons visible in that state, so they register
		// the press; the action happens on release.
		pointer().setListener(new Pointer.Listener() {
			@Override
			public void onPointerStart(Pointer.Event event) {
				if (!levelfinished) {
					if (!gamepaused) {
						if (Player().isalive) {
							if (!pausa.Touched(Dig.FingerRectangle(event.x()
																								 / Dig.rx, event.y()
																								 / Dig.ry))) {
								Initial = new Vector2(event.x() / Dig.rx,
																			event.y() / Dig.ry);

							}
						}
						else
						{
							reiniciar.Touched(Dig.FingerRectangle(event.x()
																										/ Dig.rx, event.y()
																										/ Dig.ry));
							mmenu.Touched(Dig.FingerRectangle(event.x()
																									/ Dig.rx, event.y()
																									/ Dig.ry));
						}

					} else {
						reiniciar.Touched(Dig.FingerRectangle(event.x()
																									/ Dig.rx, event.y() / Dig.ry));
						mmenu.Touched(Dig.FingerRectangle(event.x()
																								/ Dig.rx, event.y() / Dig.ry));
						jugar.Touched(Dig.FingerRectangle(event.x()
															/ Dig.rx, event.y() / Dig.ry));
						sonido.Touched(Dig.FingerRectangle(event.x()
															 / Dig.rx, event.y() / Dig.ry));
					}
				} else {
					reiniciar.Touched(Dig.FingerRectangle(event.x()
							/ Dig.rx, event.y() / Dig.ry));
					mmenu.Touched(Dig.FingerRectangle(event.x()
							/ Dig.rx, event.y() / Dig.ry));
					nextlvl.Touched(Dig.FingerRectangle(event.x()
							/ Dig.rx, event.y() / Dig.ry));
					if (PlayN.platformType() == Platform.Type.ANDROID) {
						share.Touched(Dig.FingerRectangle(event.x()
								/ Dig.rx, event.y() / Dig.ry));
						heyzap.Touched(Dig.FingerRectangle(event.x()
								/ Dig.rx, event.y() / Dig.ry));
					}

				}
			}

			// Release does the actual work, depending on state: running, dead, paused or finished.
			// Every branch ends by clearing the camera flags and the swipe flag.
			@Override
			public void onPointerEnd(Pointer.Event event) {
				if (!levelfinished) {
					if (!gamepaused) {
						// A tap that turns an instruction page moves nothing.
						boolean reading = hasinstruction;
						if(hasinstruction)
						{	txtBox.getText(Color.rgb(255,255,255),Color.rgb(0,0,0),1);
							PlayN.log().debug("changing text");
							if (txtBox.isDone()) {
								hasinstruction = false ;
							PlayN.storage().setItem(levelname + "showedinstructions", "true");
							}
						}
						if (Player().isalive) {
							if (pausa.wasTouched(Dig.FingerRectangle(event.x()
																												 / Dig.rx, event.y()
																												 / Dig.ry))) {
								if (!levelfinished) {
									if (gamepaused) {
										gamepaused = false;
										hiddemenu = true;
										drawmenu = false;
									} else {
										gamepaused = true;
										hiddemenu = false;
										drawmenu = false;
									}
									// Resetting to 800 restarts the panel slide from just off the
									// right edge.
									currentposx = 800;
								}
							} else {
								Finish = new Vector2(event.x() / Dig.rx,
																		 event.y() / Dig.ry);
								if (!hasinstruction) {
									Controls();
									// A release that was not a drag is a tap.
									if (!swipe && !reading) {
										touchcontrols(Finish.X, Finish.Y);
									}
								}
								// Initial and Finish now share one zero vector, so a later
								// Controls call without a new press sees no swipe.
								Initial = Finish = new Vector2(0, 0);
							}
						}
						else
						{
							// Player is dead: restart calls shutdown then Init on this same
							// screen; home swaps in a Menu for the level above, plays through
							// Dig.play, tears this screen down, then initialises the menu.
							if (reiniciar.wasTouched(Dig.FingerRectangle(event.x()
																													 / Dig.rx, event.y()
															/ Dig.ry))) {
								if (PlayN.platformType() == Platform.Type.ANDROID) {
									gamepaused = false;
								}
								shutdown();
								Init();
							}
							if (mmenu.wasTouched(Dig.FingerRectangle(event.x()
																											 / Dig.rx, event.y()
																											 / Dig.ry))) {
								dig.activeScreen = new Menu(dig, upperlevel);
								Dig.play();
								shutdown();
								dig.activeScreen.Init();

							}
						}
					} else {
						// Paused menu buttons: play resumes, restart and home act as on the death
						// menu, and sound toggles music.
						if (jugar.wasTouched(Dig.FingerRectangle(event.x()
																										 / Dig.rx, event.y() / Dig.ry))) {
							gamepaused = false;
							drawmenu = true;
						}
						if (reiniciar.wasTouched(Dig.FingerRectangle(event.x()
																												 / Dig.rx, event.y() / Dig.ry))) {
							gamepaused = false;
							drawmenu = false;
							shutdown();
							Init();

						}
						if (mmenu.wasTouched(Dig.FingerRectangle(event.x()
																										 / Dig.rx, event.y() / Dig.ry))) {
							gamepaused = false;
							drawmenu = false;
							dig.activeScreen = new Menu(dig, upperlevel);
							Dig.play();
							shutdown();
							dig.activeScreen.Init();

						}
						// Turning sound off stops the music and shows the sound icon. Turning it
						// on shows the no-sound icon and restarts the music looping.
						if(sonido.wasTouched(Dig.FingerRectangle(event.x()
							/ Dig.rx, event.y() / Dig.ry))) {
							if (Dig.activesound)
							{
								sonido.txt = Dig.Imagenes.get("sound");
								sndply.Stop();
								Dig.activesound = false;
							}
							else
							{
								sonido.txt = Dig.Imagenes.get("nosound");
								Dig.activesound = true;
								sndply.Play(Dig.Sonidos.get("music"),true);

							}
						}
					}

				} else {
					// Every finish-menu button first calls Levelfinished, which clears DoneLoading
					// and stores the level's passed flag, and then clears levelfinished before
					// leaving.
					if (reiniciar.wasTouched(Dig.FingerRectangle(event.x()
																											 / Dig.rx, event.y() / Dig.ry))) {
						Levelfinished(nextlevel);
						if (PlayN.platformType() == Platform.Type.ANDROID) {
							gamepaused = false;
						}
						levelfinished = false;
						shutdown();
						Init();
					}
					if (mmenu.wasTouched(Dig.FingerRectangle(event.x()
																										 / Dig.rx, event.y() / Dig.ry))) {
						Levelfinished(nextlevel);
						if (PlayN.platformType() == Platform.Type.ANDROID) {
							gamepaused = false;
						}
						levelfinished = false;
						dig.activeScreen = new Menu(dig, upperlevel);
						Dig.play();
						shutdown();
						dig.activeScreen.Init();
					}
					if (nextlvl.wasTouched(Dig.FingerRectangle(event.x()
																										 / Dig.rx, event.y() / Dig.ry))) {
						Levelfinished(nextlevel);
						if (PlayN.platformType() == Platform.Type.ANDROID) {
							gamepaused = false;
						}
						levelfinished = false;
						// The text "packagemenu" in nextlevel, in any case, leads to the package
						// menu; any other value is loaded as the next level's name. shutdown runs
						// before the new screen's Init, so this screen's layers are gone when it
						// starts.
						if (nextlevel.equalsIgnoreCase("packagemenu")) {
							dig.activeScreen = new PackageMenu(dig);
						} else {
							dig.activeScreen = new Map(dig, nextlevel);
						}
						shutdown();
						dig.activeScreen.Init();
					}
					if (PlayN.platformType() == Platform.Type.ANDROID) {
						// Android only: builds the mm:ss time with the same zero-padding as
						// drawTimer and passes a message with the level's display name to
						// dig.myads.shareIt.
						if (share.wasTouched(Dig.FingerRectangle(event.x()
								/ Dig.rx, event.y() / Dig.ry))) {
							String minutos;
							String seg;
							if(String.valueOf(minutes).length() > 1) {minutos = String.valueOf(minutes);}else{minutos = "0" + String.valueOf(minutes);}

							if(String.valueOf(seconds / 80).length() > 1) {seg = String.valueOf(seconds / 80);}else{seg = "0" + String.valueOf(seconds / 80);}

							dig.myads.shareIt("I just beated #EscapeTheMine's " + displayname() + ", with a time of "+minutos+":"+seg + ", can you beat me? Get it at the Play Store http://short.example/escape");
						}
						if (heyzap.wasTouched(Dig.FingerRectangle(event.x()
								/ Dig.rx, event.y() / Dig.ry))) {
							String minutos;
							String seg;
							if(String.valueOf(minutes).length() > 1) {minutos = String.valueOf(minutes);}else{minutos = "0" + String.valueOf(minutes);}

							if(String.valueOf(seconds / 80).length() > 1) {seg = String.valueOf(seconds / 80);}else{seg = "0" + String.valueOf(seconds / 80);}

						}
					}
				}
				// Camera direction flags live only while a pointer is down; every release stops
				// the pan.
				cam.left = false;
				cam.right = false;
				cam.down = false;
				cam.up = false;
				swipe = false;
			}

			// Any drag marks the gesture as a swipe. In camera mode the dominant axis of movement
			// from Initial picks a direction flag, and the start point is moved up only on the
			// vertical branch.
			@Override
			public void onPointerDrag(Pointer.Event event) {
				swipe = true;
				if(cameramode)
				{
					if (Math.abs(event.x() - Initial.X) >
							Math.abs(event.y() - Initial.Y))
					{
						if (event.x() < Initial.X)
							cam.left = true;
						else
							cam.right = true;
					} else
					{
						if (event.y() < Initial.Y)
							cam.up = true;
						else
							cam.down = true;
						Initial.X = event.x();
						Initial.Y = event.y();
					}
				}

			}

			@Override
			public void onPointerCancel(Pointer.Event event) {
				swipe = false;

			}
		});

		// The saved score for this level replaces the current one when present; Integer.parseInt
		// throws NumberFormatException if the stored text is not a number.
		moves = 0;
		String score = PlayN.storage().getItem(levelname + "score");

		if (score != null) {
			Score = Integer.parseInt(score);
		}

		updateScore();
		UpdateStats();
	}

	/**
	 * Turns a finished swipe into one move along its dominant axis; a tie goes to the vertical
	 * axis. Example: Initial (100, 100), Finish (160, 120) gives dx 60 > dy 20 with Finish to the
	 * right, so 'R'. The != test compares object references, not coordinates.
	 */
	void Controls() {
		if (swipe && Initial != Finish && !cameramode) {
			if (Math.abs(Finish.X - Initial.X) > Math.abs(Finish.Y
																										- Initial.Y)) {

				if (Finish.X < Initial.X) {
					Player().Movements.add('L');
				} else {
					Player().Movements.add('R');
				}
			} else {
				if (Finish.Y < Initial.Y) {
					Player().Movements.add('U');
				} else {
					Player().Movements.add('D');
				}

			}
		}
	}
	/**
	 * A tap first tries an attack at that point. Otherwise the screen is cut into four wedges by
	 * lines from the player's screen position to the four screen corners, and the tap's wedge
	 * picks the direction. In camera mode the same split is made from the screen centre and sets
	 * camera flags instead.
	 */
	public void touchcontrols(float x, float y)
	{
		if (!cameramode) {
			if (Player().TouchAttack(x, y)) {
				Player().dig = true;
			} else {

				circ.setCenter(Player().Position().X + offsetX, Player()
						.Position().Y + offsetY);

				// points of the corners
				float corner1 = circ.getGrade(new Vector2(0, 0));
				float corner2 = circ.getGrade(new Vector2(800, 0));
				float corner3 = circ.getGrade(new Vector2(0, 480));
				float corner4 = circ.getGrade(new Vector2(800, 480));
				float realgrade = circ.getGrade(new Vector2(x, y));

				// These tests assume getGrade values increase through corner1, corner2, corner4,
				// corner3 around the circle. Left is the wedge that wraps past corner3 back to
				// corner1, so any angle falls into exactly one range.
				if (realgrade >= corner3 || realgrade < corner1) {

					Player().Movements.add('L');

				}
				if (realgrade >= corner1 && realgrade < corner2) {

					Player().Movements.add('U');

				}
				if (realgrade >= corner2 && realgrade < corner4) {

					Player().Movements.add('R');

				}
				if (realgrade >= corner4 && realgrade < corner3) {

					Player().Movements.add('D');

				}

			}
		} else {

			float cx = 800 / 2;
			float cy = 480 / 2;
			circ.setCenter(cx, cy);

			// points of the corners
			float corner1 = circ.getGrade(new Vector2(0, 0));
			float corner2 = circ.getGrade(new Vector2(800, 0));
			float corner3 = circ.getGrade(new Vector2(0, 480));
			float corner4 = circ.getGrade(new Vector2(800, 480));
			float realgrade = circ.getGrade(new Vector2(x, y));

			if (realgrade >= corner3 || realgrade < corner1) {

				cam.left = true;

			}
			if (realgrade >= corner1 && realgrade < corner2) {

				cam.up = true;

			}
			if (realgrade >= corner2 && realgrade < corner4) {

				cam.right = true;

			}
			if (realgrade >= corner4 && realgrade < corner3) {

				cam.down = true;
			}

		}
	}

	void SetNewHole(int x, int y) {
	}

	/**
	 * pixels / Tile.Width is integer division and already drops the fraction toward zero before
	 * Math.floor sees it. For instance, with a width of 40, -10 gives 0, not -1.
	 */
	public int pixelsToTilesX(final int pixels) {
		return (int) Math.floor(pixels / Tile.Width);
	}

	public int tilesToPixelsX(final int numTiles) {
		return Tile.Width * numTiles;
	}

	public int pixelsToTilesY(final int pixels) {
		return (int) Math.floor(pixels / Tile.Height);
	}

	public int tilesToPixelsY(final int numTiles) {
		return Tile.Height * numTiles;
	}

	/**
	 * The float is truncated toward zero before the integer conversion runs.
	 */
	public int pixelsToTilesX(final float pixels) {
		return pixelsToTilesX((int)pixels);
	}

	public int pixelsToTilesY(final float pixels) {
		return pixelsToTilesY((int)pixels);
	}


	/**
	 * Clearing DoneLoading stops both Update and game rendering, and the level is marked as passed
	 * in storage.
	 */
	public void Levelfinished(String level) {

		DoneLoading = false;
		PlayN.storage().setItem(levelname + "passed", "true");

	}

	@Override
	public String name() {
		return levelname;
	}

	/**
	 * Empties and then nulls the three entity lists, stops the music if sound is on, destroys the
	 * game, background and dirt layers, and clears the root layer. Calling Update or the renderer
	 * with DoneLoading still set would hit the null lists, so Init, or a new screen, follows it.
	 */
	@Override
	public void shutdown() {
		mp = null;
		objetos.clear();
		Enemies.clear();
		powers.clear();
		objetos = null;
		Enemies = null;
		powers = null;
		if (Dig.activesound) {
			sndply.Stop();
		}
		layer.destroy();
		bgMap.destroy();
		im.destroy();

		tilemap = null;
		PlayN.graphics().rootLayer().clear();
	}

	public static float getUpdaterate() {
		return updaterate;
	}

	/**
	 * Marks the level passed and records a new best time when none exists or the current time
	 * beats the stored one. The stored values are zero-padded strings, which Integer.valueOf reads
	 * back as numbers, so "03" becomes 3.
	 */
	public void storeLevel(){


				  PlayN.storage().setItem(levelname + "passed", "true");
					String minutos;
					String seg;
					if (PlayN.storage().getItem(levelname + "seconds") == null) {

						if(String.valueOf(minutes).length() > 1) {minutos = String.valueOf(minutes);}else{minutos = "0" + String.valueOf(minutes);}

						if(String.valueOf(seconds / 80).length() > 1) {seg = String.valueOf(seconds / 80);}else{seg = "0" + String.valueOf(seconds / 80);}


						PlayN.storage().setItem(levelname + "seconds", seg);
						PlayN.storage().setItem(levelname + "minutes",minutos);
						gotBestTime = true;

					} else {
						// Same minute: only fewer shown seconds count as better. Example: stored
						// 01:30 and a run of 1 minute and 2000 ticks (25 seconds) saves "01" and
						// "25". An equal time does not replace the record or set gotBestTime.
						if (minutes ==  Integer.valueOf(PlayN.storage().getItem(levelname + "minutes")))
						{
							if (seconds / 80 < Integer.valueOf(PlayN.storage().getItem(levelname + "seconds")))
							{
								if(String.valueOf(minutes).length() > 1) {minutos = String.valueOf(minutes);}else{minutos = "0" + String.valueOf(minutes);}

								if(String.valueOf(seconds / 80).length() > 1) {seg = String.valueOf(seconds / 80);}else{seg = "0" + String.valueOf(seconds / 80);}


								PlayN.storage().setItem(levelname + "seconds", seg);
								PlayN.storage().setItem(levelname + "minutes",minutos);
								gotBestTime = true;
							}
						}
						else
						{
							if(minutes < Integer.valueOf(PlayN.storage().getItem(levelname + "minutes")))
							{
								if(String.valueOf(minutes).length() > 1) {minutos = String.valueOf(minutes);}else{minutos = "0" + String.valueOf(minutes);}

								if(String.valueOf(seconds / 80).length() > 1) {seg = String.valueOf(seconds / 80);}else{seg = "0" + String.valueOf(seconds / 80);}


								PlayN.storage().setItem(levelname + "seconds", seg);
								PlayN.storage().setItem(levelname + "minutes",minutos);
								gotBestTime = true;

							}
						}
					}

		if ((PlayN.platformType() == Platform.Type.ANDROID || PlayN.platformType() == Platform.Type.IOS)
				&& levelID != "")
		{
			saveScore();
		}
	}

	/**
	 * True only when the stored flag exists and equals "true" ignoring case; a missing key counts
	 * as not yet shown.
	 */
	private boolean showedInstructions() {
		if (PlayN.storage().getItem(levelname + "showedinstructions") != null
				&&
				(
						PlayN.storage().getItem(levelname + "showedinstructions")
								.equalsIgnoreCase("true"))) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * "99:99" stands in whenever no seconds entry is stored; otherwise it joins the stored minutes
	 * and seconds strings with a colon.
	 */
	private String getBestTime() {

		return (PlayN.storage().getItem(levelname + "seconds") == null) ? "99:99"
				: PlayN.storage().getItem(levelname + "minutes") + ":"
						+ PlayN.storage().getItem(levelname + "seconds");
	}

	/**
	 * Static, so the last Update call of any Map instance sets the value every reader of
	 * getUpdaterate sees.
	 */
	public static void setUpdaterate(float updaterate) {
		Map.updaterate = updaterate;
	}
	public static float getFramerate() {
		return Map.frametime;
	}

	public static void setFramerate(float framerate) {
		Map.frametime = framerate;
	}

	public Dig getDig() {
		return dig;
	}

	public String displayname() {
		return displayname;
	}

}
