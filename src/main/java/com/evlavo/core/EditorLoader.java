/*
 * Fills a MapEditor from a level-description JSON: metadata goes into the map's fields, an empty
 * tile grid of width by height is allocated, and one Stuff palette entry at the origin is appended
 * for each listed tile, known object and power type, plus one Skull and the player. When metadata
 * names a loadlevel, that file is fetched asynchronously and handed to MapLoader, which fills the
 * same map after the constructor returns. Images come from Dig.Imagenes, so the sprite sheet must
 * already be loaded.
 */
package com.evlavo.core;

import com.evlavo.core.entities.BoomBox;
import com.evlavo.core.entities.Box;
import com.evlavo.core.entities.Dinamite;
import com.evlavo.core.entities.Door;
import com.evlavo.core.entities.Llave;
import com.evlavo.core.entities.Player;
import com.evlavo.core.entities.Stuff;
import com.evlavo.core.entities.Tool;
import com.evlavo.core.entities.enemies.Skull;
import com.evlavo.core.tiles.StaticTile;
import com.evlavo.core.tiles.Tile;
import com.evlavo.core.utilities.Vector2;

import playn.core.Image;
import playn.core.Json;
import playn.core.PlayN;
import playn.core.util.Callback;

public class EditorLoader 
{
	int width=0;
	int height=0;
	int startx;
	int starty;
	int resx;
	int resy;
	Image subimg;
	Json.Object jso;
	Image tostore;
	Map map;
	public Image playerImage;
	MapLoader ll;
	public EditorLoader(MapEditor map, String data)
	{
		PlayN.log().debug("Aqui estoy entrando del EditorLoader");
		this.map = map;
		jso = PlayN.json().parse(data);
	    // Width and height are stored as strings and parsed; a non-numeric value throws
	    // NumberFormatException.
	    width = 	Integer.parseInt(jso.getObject("metadata").getString("width"));
	    height = 	Integer.parseInt(jso.getObject("metadata").getString("height"));
	    map.levelname = jso.getObject("metadata").getString("name");
	    map.displayname = jso.getObject("metadata").getString("displayname");
	    map.nextlevel = jso.getObject("metadata").getString("nextlevel");
	    map.upperlevel = jso.getObject("metadata").getString("upperlevel");
	    map.tilemap = new Tile[width][height];
	    for(int i =0;i<width;i++)
	    {
	    	for(int j=0;j<height;j++)
	    	{
	    		// Empty cells stay null, and LevelWriter.setTiles skips null cells when saving.
	    		map.tilemap[i][j]=null;
	    	}
	    }
	    // This order fixes the palette order in map.stuff: skull, tiles, objects, powers, player.
	    loadEnemies(map, jso.getArray("Enemies"));
	    loadTiles(map, jso.getArray("Tiles"));

	    loadObjects(map, jso.getArray("Objects"));
	    loadPower(map, jso.getArray("PowerUP"));
	    LoadPlayer(map, Dig.Imagenes.get("digdudeidledown"));
	    // An empty loadlevel string leaves the editor with a blank map.
	    if(jso.getObject("metadata").getString("loadlevel").length()>0)
		{
	    	PlayN.log().debug("loading level :)");
		    PlayN.assets().getText("Levels/"+jso.getObject("metadata").getString("loadlevel")+".json", new Callback<String>() {
			       @Override public void onSuccess(String resource) { loadEverything(resource); }
			       @Override public void onFailure(Throwable err) { 
			    	   PlayN.log().debug("ahm... there was a problem... "+err);
			       }
			 });
		}
		else
		{
			PlayN.log().debug("no level to load :I");
		}
	    

	    PlayN.log().debug("Aqui estoy saliendo del EditorLoader");
	}
	private void loadEverything(String level)
	{
		// Runs in the asset callback, so the loaded level arrives after the editor is already
		// built.
		ll = new MapLoader(map, level);
		
		System.out.println(map.tilemap.length);
	}
	
	private void loadTiles(MapEditor map, Json.Array tiles)
	{

		for(int i =0;i <tiles.length();i++)
		{
			
			// Only image and collision are read; every tile entry becomes a palette item, not a
			// placed cell.
			map.stuff.add(new Stuff(new StaticTile(tiles.getObject(i).getString("image"),tiles.getObject(i).getInt("collision"),tiles.getObject(i).getString("image"))));
		}
	}
	
	private void loadObjects(MapEditor map, Json.Array objects)
	{
 		for(int i=0;i<objects.length();i++)
		{
					// Type 1 adds a Box, 2 a BoomBox and 5 a Door drawn with "keybox"; types 3, 4
					// and any other value add nothing.
					if(objects.getObject(i).getInt("type")==1)
					{
							map.stuff.add(new Stuff(new Box(Dig.Imagenes.get("box"), Dig.Imagenes.get("boxdirt"), objects.getObject(i).getInt("type"), new Vector2(0,0))));
					}
					if(objects.getObject(i).getInt("type")==2)
					{
						map.stuff.add(new Stuff(new BoomBox(Dig.Imagenes.get("boombox"), objects.getObject(i).getInt("type"),new Vector2(0,0))));
					}
					if(objects.getObject(i).getInt("type")==3)
					{
					}
					if(objects.getObject(i).getInt("type")==4)
					{
					}
					if(objects.getObject(i).getInt("type")==5)
					{
						map.stuff.add(new Stuff(new Door(Dig.Imagenes.get("keybox"), new Vector2(0,0))));
					}

		}
	}	
	private void loadEnemies(MapEditor map, Json.Array enemies)
	{

		// Adds a single Skull at the origin whatever the array contains.
		map.stuff.add(new Stuff(new Skull(map, new Vector2(0, 0))));
	}	

	private void loadPower(MapEditor map, Json.Array powers)
	{

		for(int i =0;i<powers.length();i++)
		{
		 			// Type 4 adds Llave, 1 a Tool with "itempico" and 2 a Dinamite with
		 			// "itemboom"; other types add nothing.
		 			if(powers.getObject(i).getInt("type")==4)
		 			{
		 				map.stuff.add(new Stuff(new Llave(Dig.Imagenes.get("llave"), new Vector2(0, 0))));
		 			}
		 			if(powers.getObject(i).getInt("type")==1)
		 			{
		 				map.stuff.add(new Stuff(new Tool(Dig.Imagenes.get("itempico"), new Vector2(0, 0))));
		 			}
		 			if(powers.getObject(i).getInt("type")==2)
		 			{
		 				map.stuff.add(new Stuff(new Dinamite(Dig.Imagenes.get("itemboom"), new Vector2(0, 0))));
		 			}	
		}
	}	
	/**
	 * Registers each sheet under its name in Dig.Imagenes and adds it to the map's watcher.
	 */
	public void loadSpriteSheet(Json.Array array, MapEditor mapa)
	{
		for(int i = 0;i<array.length();i++)
		{
			
	    	mapa.watcher.add(PlayN.assets().getImage(array.getObject(i).getString("url")));
	    	Dig.Imagenes.put(array.getObject(i).getString("name"), PlayN.assets().getImage(array.getObject(i).getString("url")));
	    	
		}
		// The watcher is started once every image is added to it.
		mapa.watcher.start();
	}
	
   /**
    * Cuts a rectangle such as x 32, y 0, w 16, h 16 from the named sheet and stores it under its
    * own name; the sheet must already be in Dig.Imagenes, or subimg is null and the call throws.
    */
   public void loadSubImage(Json.Array array, MapEditor mapa)
   {
	   for(int i = 0;i<array.length();i++)
	    {
	    	subimg = Dig.Imagenes.get(array.getObject(i).getString("Sheet"));
	    	tostore = subimg.subImage(array.getObject(i).getInt("x"), array.getObject(i).getInt("y"), array.getObject(i).getInt("w"), array.getObject(i).getInt("h"));
	    	Dig.Imagenes.put(array.getObject(i).getString("name"), tostore);       	
	    }
   }
   /**
    * The player palette entry uses the image passed in, which the constructor takes from
    * "digdudeidledown".
    */
   public void LoadPlayer(MapEditor mapa,Image img)
   {
 		mapa.stuff.add(new Stuff(new Player(img, new Vector2(0,0))));
   }
	
	
}
