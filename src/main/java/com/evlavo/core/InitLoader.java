/*
 * Loads the assets named in one JSON into Dig's static registries and watcher: sprite sheets, then
 * sub-images cut from them, then sounds. The constructor's order matters because each sub-image
 * looks up its sheet in Dig.Imagenes by name.
 */
package com.evlavo.core;

import playn.core.Image;
import playn.core.Json;
import playn.core.PlayN;

public class InitLoader
{
	Dig dig;
	Json.Object jso;
	public InitLoader(Dig dig, String data)
	{
		    this.dig = dig;
		    jso = PlayN.json().parse(data);
		    loadSpriteSheet(jso.getArray("Sheets"),dig);
		    loadSubImage(jso.getArray("Images"),dig);
		    loadSounds(dig, jso.getArray("Sounds"));
	}
	
	public void loadSpriteSheet(Json.Array array, Dig dig)
	{
		// The watcher is started here, before any of this method's images are added to it.
		Dig.watcher.start();

		for(int i = 0;i<array.length();i++)
		{
			
	    	Dig.watcher.add(PlayN.assets().getImage(array.getObject(i).getString("url")));
	    	Dig.Imagenes.put(array.getObject(i).getString("name"), PlayN.assets().getImage(array.getObject(i).getString("url")));
	    	
		}
	}
   Image subimg;
   Image tostore; 
   public void loadSubImage(Json.Array array, Dig dig)
   {
	   for(int i = 0;i<array.length();i++)
	    {
	    	// An unknown sheet name gives null here and the next line throws.
	    	subimg = Dig.Imagenes.get(array.getObject(i).getString("Sheet"));
	    	tostore = subimg.subImage(array.getObject(i).getInt("x"), array.getObject(i).getInt("y"), array.getObject(i).getInt("w"), array.getObject(i).getInt("h"));
	    	Dig.Imagenes.put(array.getObject(i).getString("name"), tostore);       	
	    }
   }
   public void loadSounds(Dig dig, Json.Array array)
    {
		   for(int i = 0;i<array.length();i++)
		    {
		    	Dig.watcher.add(PlayN.assets().getSound(array.getObject(i).getString("url")));
		    	// A repeated name overwrites the earlier entry in Dig.Sonidos.
		    	Dig.Sonidos.put(array.getObject(i).getString("name"), PlayN.assets().getSound(array.getObject(i).getString("url")));       	
		    }
    }
}
