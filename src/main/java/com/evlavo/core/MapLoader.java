/*
 * Turns a level's JSON text into a populated Map. The constructor reads metadata and fills a
 * width-by-height tilemap with default tiles. It then applies Fills, Tiles, Objects, Enemies,
 * PowerUP and the instructions in that order, so later sections overwrite cells set by earlier
 * ones. Grid cells become pixel positions by multiplying by Tile.Width and Tile.Height. Last,
 * getBackBG loads the level named "previouslevel" and draws it as a half-transparent layer behind.
 * The map's isDone and DoneLoading flags are set only when that background is ready.
 */
package com.evlavo.core;

import com.evlavo.core.entities.BoomBox;
import com.evlavo.core.entities.Box;
import com.evlavo.core.entities.Diamond;
import com.evlavo.core.entities.Dinamite;
import com.evlavo.core.entities.Door;
import com.evlavo.core.entities.Llave;
import com.evlavo.core.entities.Player;
import com.evlavo.core.entities.Tool;
import com.evlavo.core.entities.enemies.Skull;
import com.evlavo.core.tiles.LiquidTile;
import com.evlavo.core.tiles.StaticTile;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Vector2;

import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.Json;
import playn.core.Platform;
import playn.core.PlayN;
import playn.core.util.Callback;

public class MapLoader {

	/**
	 * These hold the grid size in tiles; they are overwritten with the previous level's size when
	 * its background loads.
	 */
	int width = 0;
	int height = 0;
	int maxEnemies = 0;
	int maxGems = 0;
	int resx;
	int resy;
	private String name;

	/**
	 * The parsed level, kept until Destroy.
	 */
	Json.Object jso;

	/**
	 * The player's start cell in grid units.
	 */
	int startx;
	int starty;
	GroupLayer bgMap;

	public MapLoader(final Map map, String data) {

		jso = PlayN.json().parse(data);
		// Width and height are stored as JSON strings, so text that isn't a number throws
		// NumberFormatException.
		width = Integer
				.parseInt(jso.getObject("metadata").getString("width"));
		height = Integer.parseInt(jso.getObject("metadata").getString(
				"height"));
		map.levelname = jso.getObject("metadata").getString("name");
		map.displayname = jso.getObject("metadata").getString("displayname");
		// levelid is optional; without it, map.levelID keeps whatever value it already had.
		if(jso.getObject("metadata").containsKey("levelid"))
			map.levelID = jso.getObject("metadata").getString("levelid");
		
		map.nextlevel = jso.getObject("metadata").getString("nextlevel");
		map.upperlevel = jso.getObject("metadata").getString("upperlevel");

		// The grid is indexed [x][y]. Every cell starts as StaticTile(null, 1), so cells named by
		// no section still hold a tile.
		map.tilemap = new Tile[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				map.tilemap[x][y] = new StaticTile(null, 1);
			}
		}
		// Unlike Fills, Enemies and PowerUP, the Tiles and Objects sections are read without a
		// containsKey check, so a level must provide them.
		if (jso.containsKey("Fills"))
			loadFills(map, jso.getArray("Fills"));
		loadTiles(map, jso.getArray("Tiles"));
		loadObjects(map, jso.getArray("Objects"));
		if (jso.containsKey("Enemies"))
			loadEnemies(map, jso.getArray("Enemies"));
		if (jso.containsKey("PowerUP"))
			loadPower(map, jso.getArray("PowerUP"));
		// Mobile platforms prefer their own instruction set when present
		if(PlayN.platformType() == Platform.Type.ANDROID
				|| PlayN.platformType() == Platform.Type.IOS){
			// Only one instruction set is loaded: on mobile, InstructionsMov replaces
			// Instructions, and elsewhere InstructionsMov is ignored.
			if (jso.containsKey("InstructionsMov"))
				loadInstructions(map, jso.getArray("InstructionsMov"));
			else
				if (jso.containsKey("Instructions"))
					loadInstructions(map, jso.getArray("Instructions"));
		}else{
			if (jso.containsKey("Instructions"))
				loadInstructions(map, jso.getArray("Instructions"));
		}
		// The Player entry is required; its image name is looked up in Dig.Imagenes.
		Json.Object player = jso.getObject("Player");
		startx = player.getInt("x");
		starty = player.getInt("y");
		playerImage = Dig.Imagenes.get(player.getString("image"));

		// Grid coordinates times tile size give pixels; with 40-pixel tiles, cell 3 starts at 120.
		map.player = new Player(map, new Vector2(startx * Tile.Width, starty
				* Tile.Height));

		// An empty previouslevel string means the level has no background.
		getBackBG(jso.getObject("metadata").getString("previouslevel"), map);
	}

	public Image playerImage;

	/**
	 * Appends each instruction string in array order and also echoes it to standard output.
	 */
	private void loadInstructions(Map map, Json.Array Inst) {
		for (int i = 0; i < Inst.length(); i++) {
			map.instrucciones.add(Inst.getObject(i).getString("instruction"));
			System.out.println(Inst.getObject(i).getString("instruction"));
		}

	}

	/**
	 * The type code picks the item: 4 builds a Llave, 1 a Tool, 2 a Dinamite and 5 a Diamond with
	 * an image named in the entry. Any other code adds nothing. Tool and Dinamite also take the
	 * entry's "still" flag.
	 */
	private void loadPower(Map map, Json.Array powers) {
		for (int i = 0; i < powers.length(); i++) {
			if (powers.getObject(i).getInt("type") == 4) {
				map.powers.add(new Llave(map, new Vector2(powers.getObject(i)
						.getInt("x")
						* Tile.Width, powers.getObject(i).getInt("y")
						* Tile.Height)));
			}
			if (powers.getObject(i).getInt("type") == 1) {
				map.powers.add(new Tool(new Vector2(powers.getObject(i).getInt(
						"x")
						* Tile.Width, powers.getObject(i).getInt("y")
						* Tile.Height), 0, map,
						powers.getObject(i).getBoolean("still")));
			}
			if (powers.getObject(i).getInt("type") == 2) {
				map.powers.add(new Dinamite(new Vector2(powers.getObject(i)
						.getInt("x")
						* Tile.Width, powers.getObject(i).getInt("y")
						* Tile.Height), 0, map, powers.getObject(i).getBoolean(
						"still")));
			}
			if (powers.getObject(i).getInt("type") == 5) {
				map.powers.add(new Diamond(new Vector2(powers.getObject(i)
						.getInt("x")
						* Tile.Width, powers.getObject(i).getInt("y")
						* Tile.Height), Dig.Imagenes.get(powers.getObject(i)
						.getString("image")), 5));
			}
		}
	}

	/**
	 * Every entry becomes a Skull regardless of other fields, and map.enemies counts them.
	 */
	private void loadEnemies(Map map, Json.Array enemies) {
		for (int i = 0; i < enemies.length(); i++) {
			map.Enemies.add(new Skull(map,
					new Vector2(enemies.getObject(i).getInt("x") * Tile.Width,
							enemies.getObject(i).getInt("y") * Tile.Height)));
			map.enemies++;
		}
	}
	
	/**
	 * Type 1 adds a Box using the "box" and "boxdirt" images, and type 2 adds a BoomBox; both
	 * raise map.boxes. Type 5 adds a Door, which is not counted, and other types add nothing.
	 */
	private void loadObjects(Map map, Json.Array objects){
		for (int i = 0; i < objects.length(); i++) {
			if(objects.getObject(i).getInt("type") == 1){				
				map.objetos.add(new Box(Dig.Imagenes.get("box"),Dig.Imagenes.get("boxdirt"),
						new Vector2(objects.getObject(i).getInt("x") * Tile.Width,
								objects.getObject(i).getInt("y") * Tile.Height), map,objects.getObject(i).getInt("type")));
				map.boxes++;
			}
			if(objects.getObject(i).getInt("type") == 2){					
				map.objetos.add(new BoomBox(
						new Vector2(objects.getObject(i).getInt("x") * Tile.Width,
								objects.getObject(i).getInt("y") * Tile.Height), map,objects.getObject(i).getInt("type")));
				map.boxes++;
			}	
			if(objects.getObject(i).getInt("type") == 3){				

			}	
			if(objects.getObject(i).getInt("type") == 4){					
				
			}
			if(objects.getObject(i).getInt("type") == 5){					

				map.objetos.add(new Door(new Vector2(objects.getObject(i).getInt("x") * Tile.Width,
						objects.getObject(i).getInt("y") * Tile.Height),map));
			}
		}
	}

	/**
	 * An entry is either an inclusive rectangle or a single x, y cell. For example, initialx 0,
	 * finalx 2, initialy 5 and finaly 5 set three cells. An index outside the grid throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void loadFills(Map map, Json.Array tiles) {

		for (int i = 0; i < tiles.length(); i++) {
			if (tiles.getObject(i).containsKey("initialx")) {
				for (int x = tiles.getObject(i).getInt("initialx"); x <= tiles
						.getObject(i).getInt("finalx"); x++) {
					for (int y = tiles.getObject(i).getInt("initialy"); y <= tiles
							.getObject(i).getInt("finaly"); y++) {
						map.tilemap[x][y] = new StaticTile(tiles.getObject(i)
								.getString("image"), tiles.getObject(i).getInt(
								"collision"), tiles.getObject(i).getString(
								"image"));
					}
				}
			} else {
				map.tilemap[tiles.getObject(i).getInt("x")][tiles.getObject(i)
						.getInt("y")] = new StaticTile(tiles.getObject(i)
						.getString("image"),
						tiles.getObject(i).getInt("collision"),
						tiles.getObject(i).getString("image"));
			}
		}

	}

	/**
	 * Same entry shapes as loadFills, but collision 10 creates a LiquidTile that is given its
	 * "type" string, the map and its own cell coordinates. Any other collision value creates a
	 * StaticTile.
	 */
	private void loadTiles(Map map, Json.Array tiles) {

		for (int i = 0; i < tiles.length(); i++) {
			if (tiles.getObject(i).containsKey("initialx")) {
				for (int x = tiles.getObject(i).getInt("initialx"); x <= tiles
						.getObject(i).getInt("finalx"); x++) {
					for (int y = tiles.getObject(i).getInt("initialy"); y <= tiles
							.getObject(i).getInt("finaly"); y++) {
						if (tiles.getObject(i).getInt("collision") == 10){
							map.tilemap[x][y] = new LiquidTile(tiles.getObject(
									i).getString("image"), tiles.getObject(i)
									.getInt("collision"), tiles.getObject(i)
									.getString("type"), map, x, y);
						}else{
							map.tilemap[x][y] = new StaticTile(tiles.getObject(
									i).getString("image"), tiles.getObject(i)
									.getInt("collision"), tiles.getObject(i)
									.getString("image"));
						}
					}
				}
			} else {
				if (tiles.getObject(i).getInt("collision") == 10){
					map.tilemap[tiles.getObject(i).getInt("x")][tiles.getObject(
							i).getInt("y")] = new LiquidTile(tiles.getObject(i)
							.getString("image"), tiles.getObject(i).getInt(
							"collision"), tiles.getObject(i).getString("type"),
							map, tiles.getObject(i).getInt("x"), tiles
									.getObject(i).getInt("y"));
				}else{
					map.tilemap[tiles.getObject(i).getInt("x")][tiles.getObject(
							i).getInt("y")] = new StaticTile(tiles.getObject(i)
							.getString("image"), tiles.getObject(i).getInt(
							"collision"), tiles.getObject(i).getString("image"));
				}
			}
		}

	}

	/**
	 * Reads the same entry shapes, but for the background: it adds one image layer per cell to
	 * bgMap at the cell's pixel position and keeps no collision data. bgMap must already exist.
	 */
	private void loadBGTiles(Map map, Json.Array tiles) {
		for (int i = 0; i < tiles.length(); i++) {
			if (tiles.getObject(i).containsKey("initialx")) {
				for (int x = tiles.getObject(i).getInt("initialx"); x <= tiles
						.getObject(i).getInt("finalx"); x++) {
					for (int y = tiles.getObject(i).getInt("initialy"); y <= tiles
							.getObject(i).getInt("finaly"); y++) {
						bgMap.addAt(
								PlayN.graphics().createImageLayer(
										Dig.Imagenes.get(tiles.getObject(i)
												.getString("image"))),
								Tile.Width * x, Tile.Height * y);
					}
				}
			} else {

				bgMap.addAt(PlayN.graphics().createImageLayer(
						Dig.Imagenes.get(tiles.getObject(i).getString("image"))),
						tiles.getObject(i).getInt("x") * Tile.Width, tiles
								.getObject(i).getInt("y")
								* Tile.Height);

			}
		}
	}

	/**
	 * Same placement as loadBGTiles; getBackBG calls it before loadBGTiles.
	 */
	private void loadBGFills(Map map, Json.Array tiles) {

		for (int i = 0; i < tiles.length(); i++) {
			if (tiles.getObject(i).containsKey("initialx")) {
				for (int x = tiles.getObject(i).getInt("initialx"); x <= tiles
						.getObject(i).getInt("finalx"); x++) {
					for (int y = tiles.getObject(i).getInt("initialy"); y <= tiles
							.getObject(i).getInt("finaly"); y++) {
						bgMap.addAt(
								PlayN.graphics().createImageLayer(
										Dig.Imagenes.get(tiles.getObject(i)
												.getString("image"))),
								Tile.Width * x, Tile.Height * y);
					}
				}
			} else {
				bgMap.addAt(PlayN.graphics().createImageLayer(
						Dig.Imagenes.get(tiles.getObject(i).getString("image"))),
						tiles.getObject(i).getInt("x") * Tile.Width, tiles
								.getObject(i).getInt("y")
								* Tile.Height);
			}
		}
	}

	/**
	 * The load is asynchronous, so the constructor returns before the background is ready. On
	 * failure only the stack trace is printed, and the map's loading flags stay unset.
	 */
	private void getBackBG(String data, final Map map) {
		bgMap = PlayN.graphics().createGroupLayer();
		if (data.length() > 0) {
			// Alpha 0.5 draws the previous level half-transparent.
			bgMap.setAlpha(.5f);
			PlayN.assets().getText("Levels/" + data + ".json",
					new Callback<String>() {
						@Override
						public void onSuccess(String resource) {
							Json.Object jso = PlayN.json().parse(resource);

							// From here on, getWidth and getHeight report the previous level's
							// size, not this level's.
							width = Integer.parseInt(jso.getObject("metadata")
									.getString("width"));
							height = Integer.parseInt(jso
									.getObject("metadata").getString("height"));
							if (jso.containsKey("Fills"))
								loadBGFills(map, jso.getArray("Fills"));
							if (jso.containsKey("Tiles"))
								loadBGTiles(map, jso.getArray("Tiles"));
							
							if (bgMap != null) {

								// Depth -1 places the background below root-layer children left at
								// the default depth of 0.
								bgMap.setDepth(-1);
								map.bgMap = bgMap;
								map.isDone = true;
								map.DoneLoading = true;
								PlayN.graphics().rootLayer().add(bgMap);

								PlayN.log().debug(bgMap.size() + "");
							}
						}

						@Override
						public void onFailure(Throwable err) {
							err.printStackTrace();
						}
					});
		} else {
			// With no previous level, the empty group is stored but not added to the root layer,
			// and the flags are set immediately.
			map.bgMap = bgMap;
			map.isDone = true;
			map.DoneLoading = true;

		}
	}

	/**
	 * Covers only the top-left quarter with dirt: a 20x12 map gets 10x6, that is 60, image layers.
	 */
	void generateBackMap(Map map) {
		for (int x = 0; x < map.tilemap.length / 2; x++) {
			for (int y = 0; y < map.tilemap[0].length / 2; y++) {
				bgMap.addAt(PlayN.graphics().createImageLayer(
						Dig.Imagenes.get("dirt")), Tile.Width * x, Tile.Height
						* y);
			}
		}
	}

	Image tostore, subimg;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	/**
	 * Drops the parsed JSON and image references only; the map and bgMap are untouched.
	 */
	public void Destroy() {

		tostore = null;
		subimg = null;
		jso = null;
	}

}
