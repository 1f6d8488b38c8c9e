/*
 * Runs a scrollable tile-map level editor on top of the Map base class. Init fetches a level JSON
 * asynchronously and passes it to an EditorLoader. It then builds the buttons, arrows, camera and
 * grid image, and registers a render layer plus keyboard and pointer listeners. Update moves the
 * camera, clamps the pixel offset to the map and computes the visible tile window that updateTiles
 * and DrawTiles walk. Pointer releases place the selected palette entry (stuff at index citem) at
 * the tile under the finger, and key presses pan, pick entries or toggle erasing. Update and
 * rendering both wait on DoneLoading and watcher.isDone(); until then a loading sprite animates at
 * the rate Draw records.
 */
package com.evlavo.core;

import com.evlavo.core.entities.BoomBox;
import com.evlavo.core.entities.Boton;
import com.evlavo.core.entities.Box;
import com.evlavo.core.entities.Diamond;
import com.evlavo.core.entities.Dinamite;
import com.evlavo.core.entities.Door;
import com.evlavo.core.entities.Llave;
import com.evlavo.core.entities.Player;
import com.evlavo.core.entities.PowerUP;
import com.evlavo.core.entities.Stuff;
import com.evlavo.core.entities.Tool;
import com.evlavo.core.entities.enemies.Skull;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Camara;
import com.evlavo.core.utilities.Circle;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import java.util.ArrayList;
import java.util.List;

import playn.core.CanvasImage;
import playn.core.Color;
import playn.core.Image;
import playn.core.ImmediateLayer;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.Platform;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.Surface;
import playn.core.util.Callback;

/**
 * Inherits the tilemap, the offsets, the visible-window bounds and the objetos, Enemies and powers
 * lists from Map, and fills and edits them in place.
 */
public class MapEditor extends Map {

    /**
     * Static, so it is shared by every MapEditor; the constructor sets it to 5 through
     * setFramerate.
     */
    public static float frametime;
    /**
     * The last value passed to Draw; Update feeds it to the loading-sprite animation until the
     * level is ready.
     */
    private static float updaterate;
    Vector2 Diff;
    /**
     * Set true after LoadEverything on either load path and cleared by Levelfinished; together
     * with watcher.isDone() it decides between editor frames and the loading sprite.
     */
    private boolean DoneLoading = false;
    /**
     * The four arrow images are assigned in the Init load callback, so DrawArrows needs that
     * callback to have run first.
     */
    private Image FDown;
    private Image FLeft;
    private Image FRigth;
    private Image FUp;
    Vector2 Finish;
    /**
     * Built once by CreateGrid at map-pixel size and drawn at the current offset, so its lines
     * scroll together with the tiles.
     */
    CanvasImage Grid;

    /**
     * Screen point where the last pointer press began; touchcontrols uses it as one corner of a
     * drag rectangle.
     */
    Vector2 Init;
    Camara cam;
    /**
     * Scratch label image that CreateGrid recreates for each labelled cell.
     */
    public CanvasImage canvasi;
    Image currentitem;

    public String displayname;
    /**
     * Set by any pointer drag and cleared after each placement; it chooses a rectangle fill over a
     * single-tile placement.
     */
    boolean drag;
    /**
     * Toggled by releasing E; while true, tile placements write null into the cells instead of the
     * selected tile.
     */
    boolean erase;
    public Rectangle fingerBounds;
    private ImmediateLayer layer;

    int minutes;
    /**
     * shutdown sets this to null, and the direct-load path in Init runs only while it is null.
     */
    EditorLoader mp;

    int seconds;

    Surface surf;
    /**
     * Palette of placeable entries, with citem as the selected index. The arrow keys keep citem
     * within 0 to size-1. DrawHUD and touchcontrols index this list, so it must hold at least one
     * entry before the HUD draws or a pointer is released.
     */
    public List<Stuff> stuff = new ArrayList<>();

    int citem = 0;

    /**
     * Toggled by C; while false, Update skips cam.update, so the camera stays where it is even if
     * WASD flags are set.
     */
    boolean cameramode = true;
    SoundPlayer sndply =new  SoundPlayer();

    public String levelname;

    /**
     * The name is kept only to build the storage key that Levelfinished writes.
     */
    public MapEditor(Dig dig,String name) {
        levelname=name;
        this.dig = dig;

        setFramerate(5f);
    }

    @Override
    public Player Player() {

        return player;
    }

    /**
     * Recomputes the scroll offsets and the visible tile range once per update, and only after
     * loading has finished.
     */
    @Override
    public void Update(float update) {

        if (DoneLoading && watcher.isDone()) {
            if (cameramode)
                cam.update();
            // The map's pixel size is recomputed every update from the tilemap's current
            // dimensions.
            mapWidth = tilesToPixelsX(Width());
            mapHeight = tilesToPixelsY(Height());
            // offsetX is half the screen width minus the camera X, clamped to the range from half
            // the screen minus the map width up to 0. With an 800-px screen and a 2000-px map, a
            // camera at 100 gives 300, clamped to 0. A camera at 2500 gives -2100, raised to
            // -1600, so the map's right edge stops at the screen centre.
            offsetX = PlayN.graphics().width() / 2 - Math.round(cam.Position().X);
            // keep camera from moving past left and right boundaries
            offsetX = Math.min(offsetX, 0);
            offsetX = Math.max(offsetX, PlayN.graphics().width() / 2 - mapWidth);
            // keep camera from moving past top and bottom boundaries
            offsetY = PlayN.graphics().height() / 2 - Math.round(cam.Position().Y);
            offsetY = Math.min(offsetY, 0);
            offsetY = Math.max(PlayN.graphics().height() / 2 - mapHeight, offsetY);
            // With offsetX -130 and 40-px tiles, firstTileX is floor(130/40) = 3. An 800-px screen
            // spans 20 tiles, so lastTileX is 24, an exclusive bound; the extra +1 covers a partly
            // visible column.
            firstTileX = pixelsToTilesX(-offsetX);
            if (firstTileX < 0) {
                firstTileX = 0;
            }
            lastTileX = firstTileX + pixelsToTilesX(PlayN.graphics().width()) + 1;
            if (lastTileX > Width()) {
                lastTileX = Width();
            }
            // Rows use the same scheme as columns, with the last row capped at Height().
            firstTileY = pixelsToTilesY(-offsetY);
            if (firstTileY < 0) {
                firstTileY = 0;
            }
            lastTileY = firstTileY + pixelsToTilesY(PlayN.graphics().height()) + 1;
            if (lastTileY > Height()) {
                lastTileY = Height();
            }
            updateTiles(update);
        } else {

            // While loading, only the loading sprite advances, timed by the rate that Draw stored.
            dig.sprite.updateAnimation(getUpdaterate());

        }

    }

    @Override
    public int Score() {

        return Score;
    }

    @Override
    public void addScore(int val) {

        Score += val;
    }

    /**
     * Draw does no painting; it only records the rate. Painting happens in the immediate layer's
     * renderer that Init creates.
     */
    @Override
    public void Draw(float update) {

        setUpdaterate(update);

    }

    /**
     * Only cells inside the window from the last Update are updated, so off-screen tiles do not
     * advance; null cells are skipped.
     */
    @Override
    public void updateTiles(float update) {

        if (tilemap != null) {

            for (int x = firstTileX; x < lastTileX; x++) {
                for (int y = firstTileY; y < lastTileY; y++) {

                    if (tilemap[x][y] != null) {
                        tilemap[x][y].Update(update);
                    }
                }
            }
        }

    }

    /**
     * Each tile's screen position is its map pixel position plus the non-positive offset. Cells
     * that are null or whose Texture is null are skipped.
     */
    @Override
    public void DrawTiles(Surface surf) {
        if (tilemap != null) {

            for (int x = firstTileX; x < lastTileX; x++) {
                for (int y = firstTileY; y < lastTileY; y++) {

                    if (tilemap[x][y] != null && tilemap[x][y].Texture != null) {
                        Vector2 position = new Vector2(tilesToPixelsX(x) + offsetX,
                                tilesToPixelsY(y) + offsetY);
                        tilemap[x][y].Draw(surf, position);
                    }
                }
            }
        }

    }

    /**
     * Paints a one-tile-high strip across the top, then previews the selected palette entry two
     * tiles right of the screen centre. Type 1 previews a tile texture by image key, 2 an object's
     * idle frame, 3 a power-up frame and 4 the player's down frame.
     */
    @Override
    public void DrawHUD(Surface surf) {
        surf.drawImage(Dig.Imagenes.get("backg"), 0, 0, PlayN.graphics().width(),
                tilesToPixelsY(1));

        pausa.Draw(surf);
        int x = stuff.get(citem).getType();
        if (x == 1) {
            if (!stuff.get(citem).GetTiles().Texture.isEmpty())
                surf.drawImage(Dig.Imagenes.get(stuff.get(citem).GetTiles().Texture), PlayN.graphics().width() / 2 + Tile.Width * 2, 0);
        } else if (x == 2) {
            if (stuff.get(citem).GetObject().idleAnimation.Texture() != null)
                surf.drawImage(stuff.get(citem).GetObject().idleAnimation.Texture(), PlayN.graphics().width() / 2 + Tile.Width * 2, 0, stuff.get(citem).GetObject().idleAnimation.Texture().width(), stuff.get(citem).GetObject().idleAnimation.Texture().height());
        } else if (x == 3) {
            if (stuff.get(citem).GetPower().anim.Texture() != null)
                surf.drawImage(stuff.get(citem).GetPower().anim.Texture(), PlayN.graphics().width() / 2 + Tile.Width * 2, 0, stuff.get(citem).GetPower().anim.Texture().width(), stuff.get(citem).GetPower().anim.Texture().height());
        } else if (x == 4) {
            surf.drawImage(stuff.get(citem).GetPlayer().downAnimation.Texture(), PlayN.graphics().width() / 2 + Tile.Width * 2, 0, stuff.get(citem).GetPlayer().downAnimation.Texture().width(), stuff.get(citem).GetPlayer().downAnimation.Texture().height());
        }
    }

    /**
     * Covers the whole screen with the background, then draws the restart, pause and main-menu
     * buttons; tile position 0 maps to pixel 0.
     */
    @Override
    public void DrawPauseMenu(Surface surf) {
        int initialposx = 0;
        int initialposy = 0;
        surf.drawImage(Dig.Imagenes.get("backg"), tilesToPixelsX(initialposx),
                tilesToPixelsY(initialposy), PlayN.graphics().width(),
                PlayN.graphics().height());
        reiniciar.Draw(surf);
        pausa.Draw(surf);
        mmenu.Draw(surf);

    }

    /**
     * Only the full-screen background is drawn; no buttons are drawn.
     */
    @Override
    public void DrawFinishedMenu(Surface surf) {
        int initialposx = 0;
        int initialposy = 0;
        surf.drawImage(Dig.Imagenes.get("backg"), tilesToPixelsX(initialposx),
                tilesToPixelsY(initialposy), PlayN.graphics().width(),
                PlayN.graphics().height());
    }

    /**
     * Same as the pause menu, but without the pause button.
     */
    @Override
    public void DrawResetMenu(Surface surf) {
        int initialposx = 0;
        int initialposy = 0;
        surf.drawImage(Dig.Imagenes.get("backg"), tilesToPixelsX(initialposx),
                tilesToPixelsY(initialposy), PlayN.graphics().width(),
                PlayN.graphics().height());
        reiniciar.Draw(surf);
        mmenu.Draw(surf);

    }

    /**
     * The rectangle is in map pixels with no camera offset applied.
     */
    @Override
    public Rectangle GetBounds(int x, int y) {

        return new Rectangle(tilesToPixelsX(x), tilesToPixelsY(y), Tile.Width,
                Tile.Height, 1);

    }

    /**
     * Width is the length of the first array index, so tilemap is indexed [column][row].
     */
    @Override
    public int Width() {

        return tilemap.length;
    }

    /**
     * Reads column 0, so the map needs at least one column.
     */
    @Override
    public int Height() {

        return tilemap[0].length;
    }

    /**
     * Coordinates outside the map return 1 instead of throwing. In-range cells are read directly,
     * so they must be non-null here.
     */
    @Override
    public int GetCollision(int x, int y) {

        if (x < 0 || x >= Width() || y < 0 || y >= Height()) {

            return 1;
        }
        return tilemap[x][y].Collision;

    }

    /**
     * Out-of-range writes are logged and dropped, which lets rectangle fills run past the map edge
     * without throwing. Null is accepted and is how erasing clears a cell.
     */
    @Override
    public void SetTile(Tile t, int x, int y) {
        if (x < 0 || x >= Width() || y < 0 || y >= Height()) {
            PlayN.log().debug("out of bounds");

        } else {

            tilemap[x][y] = t;
        }

    }

    /**
     * Returns null both outside the map and for empty cells, so callers cannot tell the two apart.
     */
    @Override
    public Tile GetTile(int x, int y) {

        if (x < 0 || x >= Width() || y < 0 || y >= Height()) {

            return null;
        }
        return tilemap[x][y];
    }


    @Override
    public void onTreasure() {

        Score += 10;
    }

    /**
     * Draw order is objects, then enemies, then power-ups, then the player, so the player ends up
     * on top; all share the same offset.
     */
    @Override
    public void DrawStuff(Surface surf) {
        Vector2 offset = new Vector2(offsetX, offsetY);
        for (com.evlavo.core.entities.Object obj : objetos) {
            obj.Draw(surf, offset);
        }
        for (com.evlavo.core.entities.Object obj : Enemies) {
            obj.Draw(surf, offset);
        }

        for (PowerUP pow : powers) {
            pow.Draw(surf, offset);
        }

        if (Player() != null) {
            Player().Draw(surf, offset);
        }

    }

    public void DrawGrid(Surface surf) {
        surf.drawImage(Grid, offsetX, offsetY);
    }

    /**
     * The up arrow sits just below the one-tile HUD strip, the down arrow at the bottom edge, and
     * the left and right arrows at mid-height.
     */
    @Override
    public void DrawArrows(Surface surf) {
        surf.drawImage(FUp, PlayN.graphics().width() / 2, tilesToPixelsY(1));
        surf.drawImage(FDown, PlayN.graphics().width() / 2, PlayN.graphics()
                .height() - FDown.height());
        surf.drawImage(FLeft, 0, PlayN.graphics().height() / 2);
        surf.drawImage(FRigth, PlayN.graphics().width() - FRigth.width(),
                PlayN.graphics().height() / 2);
    }

    /**
     * The raw JSON is also kept in levelText, which Init's direct-load path reuses after a
     * restart.
     */
    @Override
    public void LoadEverything(String json) {
        mp = new EditorLoader(this, json);
        levelText = json;

    }

    /**
     * The start position uses Width()/2 and Height()/2, which are tile counts, not pixels: a 50×12
     * map starts the camera at (25, 6).
     */
    @Override
    public void setCamera() {
        cam = new Camara(this, new Vector2(Width() / 2, Height() / 2));
    }

    /**
     * Runs on first entry and again after the restart button calls shutdown. Each run creates a
     * new render layer and replaces the keyboard and pointer listeners.
     */
    @Override
    public void Init() {
        // Nothing is added to this watcher; started, it reports done and the editor draws.
        watcher.start();
        // The asset fetch may complete later. Inside the callback, LoadEverything must run before
        // setCamera and CreateGrid, because both read Width() and Height() from the tilemap.
        PlayN.assets().getText("Levels/LevelED.json",
                new Callback<String>() {

                    @Override
                    public void onSuccess(String resource) {

                        LoadEverything(resource);

                        DoneLoading = true;
                        // The pause button sits at the top-right, one tile in from the right edge.
                        pausa = new Boton(Dig.Imagenes.get("pause"), Dig.Imagenes
                                .get("PausePick"), new Vector2(Dig.Imagenes.get("pause")
                                .width(), Dig.Imagenes.get("pause").height()), new Vector2(
                                PlayN.graphics().width() - Tile.Width, 0));
                        // The restart button sits two tiles above the vertical centre and the
                        // main-menu button two tiles below; both are 20 px larger than the image.
                        reiniciar = new Boton(Dig.Imagenes.get("bnorm"), Dig.Imagenes
                                .get("bpick"), Dig.Imagenes.get("bnorm"), new Vector2(
                                Dig.Imagenes.get("bnorm").width() + 20, Dig.Imagenes.get("bnorm").height() + 20), new Vector2(
                                Tile.Width, PlayN.graphics().height() / 2 - Tile.Height * 2));
                        mmenu = new Boton(Dig.Imagenes.get("bnorm"),
                                Dig.Imagenes.get("bnormpick"), Dig.Imagenes.get("bnorm"),
                                new Vector2(Dig.Imagenes.get("bnorm").width() + 20, Dig.Imagenes.get("bnorm").height() + 20), new Vector2(
                                Tile.Width, PlayN.graphics().height() / 2 + Tile.Height * 2));

                        FUp = Dig.Imagenes.get("8");
                        FDown = Dig.Imagenes.get("9");
                        FLeft = Dig.Imagenes.get("6");
                        FRigth = Dig.Imagenes.get("7");

                        // Screen width and height are halved as integers before becoming floats,
                        // so an 800-px screen gives a circle of radius 400 centred at (400, 240).
                        float cx = PlayN.graphics().width() / 2;
                        float cy = PlayN.graphics().height() / 2;
                        circ = new Circle(new Vector2(cx, cy), cx);

                        setCamera();
                        CreateGrid();

                    }

                    // A failed fetch is ignored. DoneLoading then stays false unless the
                    // direct-load path set it, and the loading sprite keeps showing.
                    @Override
                    public void onFailure(Throwable err) {
                    }
                });
        // outside HTML the level text may already be available, so load it directly
        if (mp == null && levelText != null && PlayN.platformType() != Platform.Type.HTML) {
            LoadEverything(levelText);
            DoneLoading = true;
        }


        // The layer has a fixed 800×480 size whatever the screen size is.
        layer = PlayN.graphics().createImmediateLayer(800, 480,
                new ImmediateLayer.Renderer() {

                    @Override
                    public void render(Surface surf) {
                        // Editor frames draw tiles, then entities, then the grid over both. After
                        // that come either the pause menu or the HUD, so menus stay on top.
                        if (DoneLoading && watcher.isDone()) {
                            if (!levelfinished) {
                                surf.clear();
                                DrawTiles(surf);
                                DrawStuff(surf);
                                DrawGrid(surf);
                                if (cameramode) {
                                }
                                if (gamepaused) {
                                    DrawPauseMenu(surf);
                                } else {
                                    DrawHUD(surf);

                                }
                            } else {
                                DrawFinishedMenu(surf);
                            }
                        } else {

                            // Until loading finishes, the screen is cleared each frame and only
                            // the loading sprite is drawn.
                            surf.clear();
                            dig.sprite.Draw(surf, dig.loadsp);
                        }
                    }
                });
        // Input is ignored while paused. W, A, S and D set camera flags on key down, and onKeyUp
        // clears them; the camera moves only while they are held.
        PlayN.keyboard().setListener(new Keyboard.Listener() {
            @Override
            public void onKeyDown(Keyboard.Event event) {
                if (gamepaused == false) {
                    if (event.key() == Key.A) {
                        cam.left = true;
                    }
                    if (event.key() == Key.D) {
                        cam.right = true;
                    }
                    if (event.key() == Key.W) {
                        cam.up = true;
                    }
                    if (event.key() == Key.S) {
                        cam.down = true;
                    }
                    // C toggles on each key-down event, not on release.
                    if (event.key() == Key.C) {
                        if (cameramode)
                            cameramode = false;
                        else
                            cameramode = true;
                    }
                    // The selection stays between 0 and size-1: with five entries, LEFT at 0 and
                    // RIGHT at 4 do nothing.
                    if (event.key() == Key.LEFT) {
                        if (citem > 0)
                            citem--;
                    }
                    if (event.key() == Key.RIGHT) {
                        if (citem < stuff.size() - 1)
                            citem++;
                    }


                }
            }

            @Override
            public void onKeyTyped(Keyboard.TypedEvent event) {

            }

            // Releasing E flips the erase mode and prints the new value.
            @Override
            public void onKeyUp(Keyboard.Event event) {
                if (gamepaused == false) {
                    if (event.key() == Key.A) {
                        cam.left = false;
                    }
                    if (event.key() == Key.D) {
                        cam.right = false;
                    }
                    if (event.key() == Key.W) {
                        cam.up = false;
                    }
                    if (event.key() == Key.S) {
                        cam.down = false;
                    }
                    if (event.key() == Key.E) {
                        if (erase)
                            erase = false;
                        else
                            erase = true;
                        System.out.println(erase);
                    }
                }
            }
        });
        PlayN.pointer().setListener(new Pointer.Listener() {

            // Every release ends by clearing all four camera flags, so tapping stops any panning
            // held from the keyboard.
            @Override
            public void onPointerEnd(Pointer.Event event) {

                if (gamepaused == false) {
                    // A release on the pause button pauses the editor, and on Android also turns
                    // ads on, instead of placing anything.
                    if (pausa.wasTouched(Dig.FingerRectangle(event.x(), event.y()))) {
                        if (PlayN.platformType() == Platform.Type.ANDROID)
                            dig.myads.activateAds();
                        gamepaused = true;

                    } else {

                        // touchcontrols reads drag before it is reset here, so a press, drag and
                        // release fills a rectangle, while a plain tap sets one cell.
                        touchcontrols(event.x(), event.y());

                        drag = false;
                    }
                } else {

                    // While paused, a release on the pause button resumes the editor and hands the
                    // current tiles and entity lists to a LevelWriter. The resulting text is
                    // printed to standard output.
                    if (pausa.wasTouched(Dig.FingerRectangle(event.x(), event.y()))) {

                        if (PlayN.platformType() == Platform.Type.ANDROID)
                            dig.myads.deactivateAds();
                        gamepaused = false;
                        LevelWriter lw = new LevelWriter();
                        lw.setObjects(objetos);
                        lw.setEnemies(Enemies);
                        lw.setTiles(tilemap);
                        lw.setPlayer(player);
                        lw.setPowers(powers);
                        System.out.println(lw.finishLevel());

                    }
                    if (reiniciar.wasTouched(Dig.FingerRectangle(event.x(), event.y()))) {

                        if (PlayN.platformType() == Platform.Type.ANDROID)
                            dig.myads.deactivateAds();
                        gamepaused = false;
                        // shutdown destroys the layer and empties the lists before Init builds
                        // them again and reloads the level.
                        shutdown();
                        Init();

                    }
                    // Replaces the active screen with a fresh main menu and initialises it; this
                    // editor's layer is not destroyed here.
                    if (mmenu.wasTouched(Dig.FingerRectangle(event.x(), event.y()))) {
                        gamepaused = false;
                        if (PlayN.platformType() == Platform.Type.ANDROID)
                            dig.myads.deactivateAds();
                        dig.activeScreen = new MainMenu(dig);
                        dig.activeScreen.Init();
                    }

                }
                cam.left = false;
                cam.right = false;
                cam.down = false;
                cam.up = false;

            }

            // A press records Init only when it is not on the pause button and no instruction is
            // showing. While paused, the finger rectangle goes to each button's Touched.
            @Override
            public void onPointerStart(Pointer.Event event) {

                if (gamepaused == false) {
                    if (pausa.Touched(Dig.FingerRectangle(event.x(), event.y()))) {

                    } else if (hasinstruction) {

                    } else {

                        Init = new Vector2(event.x(), event.y());

                    }
                } else {
                    reiniciar.Touched(Dig.FingerRectangle(event.x(), event.y()));

                    mmenu.Touched(Dig.FingerRectangle(event.x(), event.y()));
                    pausa.Touched(Dig.FingerRectangle(event.x(), event.y()));

                }
            }

            // Any pointer movement between press and release, however small, switches the release
            // to a rectangle fill.
            @Override
            public void onPointerDrag(Pointer.Event event) {
                drag = true;
            }

            @Override
            public void onPointerCancel(Pointer.Event event) {

            }

        });
        layer.setAlpha(1);
        PlayN.graphics().rootLayer().add(layer);

    }

    /**
     * Both loops run to a pixel count but treat the counters as tile indices. Each pass draws two
     * green lines, and only cells whose x and y are both multiples of 10 also get a label.
     */
    void CreateGrid() {
        // The image covers the whole map in pixels. Every tenth cell gets an "x,y" label image
        // sized length × font size by font size. With "10,20" and the 20-pt font that is 100×20. It
        // is drawn scaled into the cell, inset 2 px.
        Grid = PlayN.graphics().createImage(tilesToPixelsX(Width()), tilesToPixelsY(Height()));
        // Fill and stroke are both set to the same green, so the lines and the label fill match.
        Grid.canvas().setFillColor(Color.rgb(0, 128, 0));
        Grid.canvas().setStrokeColor(Color.rgb(0, 128, 0));

        for (int y = 0; y < tilesToPixelsX(Width()); y++) {
            for (int x = 0; x < tilesToPixelsY(Height()); x++) {

                Grid.canvas().drawLine(tilesToPixelsX(x), tilesToPixelsY(y),
                        tilesToPixelsX(Width()), tilesToPixelsY(y));
                Grid.canvas().drawLine(tilesToPixelsY(x), tilesToPixelsX(y),
                        tilesToPixelsX(x), tilesToPixelsY(Height()));
                if (x % 10 == 0 && y % 10 == 0) {
                    String toshow = x + "," + y;

                    canvasi = PlayN.graphics().createImage(toshow.length() * Dig.format.font.size(), Dig.format.font.size());
                    canvasi.canvas().setFillColor(Color.rgb(0, 128, 0));
                    canvasi.canvas().setStrokeWidth(2);
                    canvasi.canvas().setStrokeColor(Color.rgb(0, 0, 0));
                    canvasi.canvas().fillText(PlayN.graphics().layoutText(toshow, Dig.format), 0, 0);
                    Grid.canvas().drawImage(canvasi, tilesToPixelsX(x) + 2, tilesToPixelsY(y) + 2, Tile.Width - 2, Tile.Height / 3);
                }
            }
        }
    }

    /**
     * Screen points become map tiles by adding the absolute offset, which is the scroll distance
     * since offsets are never positive. With offsetX -130 and rx 25, that gives 155 px, tile 3
     * with 40-px tiles. Entities are placed at the tile's top-left corner, converted back to
     * pixels.
     */
    @Override
    public void touchcontrols(float rx, float ry) {
        int x = stuff.get(citem).getType();
        if (x == 1) {
            // The four branches only order the bounds so the loops count upward. They step through
            // every pixel of the box between Init and the release, so each tile is set once per
            // pixel it covers.
            if (drag) {
                if (Init.X < rx) {
                    if (Init.Y < ry) {
                        for (int x1 = (int) Init.X; x1 <= rx; x1++) {
                            for (int y = (int) Init.Y; y <= ry; y++) {
                                if (erase)
                                    SetTile(null, pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                                else
                                    SetTile(stuff.get(citem).GetTiles(), pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                            }
                        }
                    } else {
                        for (int x1 = (int) Init.X; x1 <= rx; x1++) {
                            for (int y = (int) ry; y <= Init.Y; y++) {
                                if (erase)
                                    SetTile(null, pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                                else
                                    SetTile(stuff.get(citem).GetTiles(), pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                            }
                        }
                    }
                } else {
                    if (Init.Y < ry) {
                        for (int x1 = (int) rx; x1 <= Init.X; x1++) {
                            for (int y = (int) Init.Y; y <= ry; y++) {
                                if (erase)
                                    SetTile(null, pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                                else
                                    SetTile(stuff.get(citem).GetTiles(), pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                            }
                        }
                    } else {
                        for (int x1 = (int) rx; x1 <= Init.X; x1++) {
                            for (int y = (int) ry; y <= Init.Y; y++) {
                                if (erase)
                                    SetTile(null, pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                                else
                                    SetTile(stuff.get(citem).GetTiles(), pixelsToTilesX(Math.abs(offsetX) + x1),
                                            pixelsToTilesY(Math.abs(offsetY) + y));
                            }
                        }
                    }
                }
            } else {
                // A tap without dragging sets or clears only the single cell under the release
                // point.
                if (erase) {
                    SetTile(null, pixelsToTilesX(Math.abs(offsetX) + rx), pixelsToTilesY(Math.abs(offsetY) + ry));
                } else {
                    SetTile(stuff.get(citem).GetTiles(), pixelsToTilesX(Math.abs(offsetX) + rx), pixelsToTilesY(Math.abs(offsetY) + ry));
                }
            }
        } else if (x == 2) {
            // Type 2 adds a Skull when the entry has an enemigo. Otherwise object type 1 adds a
            // Box, 2 a BoomBox and 5 a Door; any other type adds nothing.
            System.out.println("object");
            if (stuff.get(citem).GetObject().enemigo != null) {
                System.out.println("enemigo");
                Enemies.add(new Skull(this,new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                    tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry)))));
            } else {
                 if (stuff.get(citem).GetObject().type == 1) {
                    objetos.add(new Box(Dig.Imagenes.get("box"), Dig.Imagenes
                        .get("boxdirt"), 1, new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                        tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry)))));
                }
                if (stuff.get(citem).GetObject().type == 2) {
                    objetos.add(new BoomBox(Dig.Imagenes.get("boombox"), 2,
                        new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                        tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry)))));
                }
                if (stuff.get(citem).GetObject().type == 5) {
                    objetos.add(new Door(Dig.Imagenes.get("keybox"), new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                            tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry)))));
                }
            }
        } else if (x == 3) {
            // Power id 1 adds a Tool, 2 Dinamite, 4 a Llave and 5 a Diamond that copies the
            // entry's texture, damage and name; other ids add nothing.
            if (stuff.get(citem).GetPower().id == 1) {
                powers.add(new Tool(Dig.Imagenes.get("itempico"),
                        new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                                tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry)))));
            }
            if (stuff.get(citem).GetPower().id == 2) {
                powers.add(new Dinamite(Dig.Imagenes.get("itemboom"),
                        new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                                tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry)))));
            }
            if (stuff.get(citem).GetPower().id == 4) {
                powers.add(new Llave(Dig.Imagenes.get("llave"),
                        new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                                tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry)))));
            }
            if (stuff.get(citem).GetPower().id == 5) {
                powers.add(new Diamond(stuff.get(citem).GetPower().anim.Texture(),
                        new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                                tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry))),stuff.get(citem).GetPower().damage,stuff.get(citem).GetPower().name));
            }
        } else if (x == 4) {
            // Type 4 replaces any existing player, so a level never holds more than one.
            player = new Player(stuff.get(citem).GetPlayer().downAnimation.Texture(),
                    new Vector2(tilesToPixelsX(pixelsToTilesX(Math.abs(offsetX) + rx)),
                            tilesToPixelsX(pixelsToTilesY(Math.abs(offsetY) + ry))));
        }

    }

    @Override
    public int pixelsToTilesX(int pixels) {
        // Floor on a float quotient rounds negative pixels down, so -1 px with 40-px tiles gives
        // tile -1 rather than 0. Plain integer division would fold the first pixel left of the map
        // into tile 0.
        return (int) Math.floor((float) pixels / Tile.Width);
    }

    @Override
    public int tilesToPixelsX(int numTiles) {
        return Tile.Width * numTiles;
    }

    /**
     * Same floor rounding as the X version, but with the tile height.
     */
    @Override
    public int pixelsToTilesY(int pixels) {
        return (int) Math.floor((float) pixels / Tile.Height);
    }

    @Override
    public int tilesToPixelsY(int numTiles) {
        return Tile.Height * numTiles;
    }

    @Override
    public int pixelsToTilesX(float pixels) {
        // Rounds to the nearest pixel first, so 39.6 px becomes 40 and lands in tile 1 with 40-px
        // tiles.
        return pixelsToTilesX(Math.round(pixels));
    }

    @Override
    public int pixelsToTilesY(float pixels) {
        return pixelsToTilesY(Math.round(pixels));
    }

    /**
     * Clearing DoneLoading sends the renderer back to the loading sprite. The stored key is the
     * level name followed by "passed", with the value "true".
     */
    @Override
    public void Levelfinished(String level) {

        DoneLoading = false;
        PlayN.storage().setItem(levelname+"passed", "true");

    }

    @Override
    public String name() {

        return null;
    }

    /**
     * The lists are replaced with new empty ones rather than cleared. layer.destroy needs Init to
     * have created the layer first.
     */
    @Override
    public void shutdown() {
        mp = null;
        objetos = new ArrayList<>();
        Enemies = new ArrayList<>();
        powers = new ArrayList<>();
        layer.destroy();

    }

    /**
     * The static accessors read and write the shared fields directly, so every instance sees the
     * same values.
     */
    public static float getUpdaterate() {
        return updaterate;
    }

    public static void setUpdaterate(float updaterate) {
        MapEditor.updaterate = updaterate;
    }

    public static float getFramerate() {
        return frametime;
    }

    public static void setFramerate(float framerate) {
        frametime = framerate;
    }

    @Override
    public Dig getDig() {
        return dig;
    }

}
