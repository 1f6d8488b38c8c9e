/*
 * Serialises a level into JSON through a PlayN Json.Writer: the constructor opens the root object,
 * each setter writes one named array or object into it, and finishLevel closes the root and
 * returns the text. Setters belong between construction and a single finishLevel call. Entity
 * positions are turned from pixels into tile units by dividing by Tile.Width and Tile.Height.
 */
package com.evlavo.core;

import com.evlavo.core.entities.Player;
import com.evlavo.core.entities.PowerUP;
import com.evlavo.core.tiles.StaticTile;
import com.evlavo.core.tiles.Tile;

import java.util.List;

import playn.core.Json;
import playn.core.PlayN;

public class LevelWriter 
{

	private Json.Writer newLev = PlayN.json().newWriter();
	public LevelWriter()
	{
		newLev.object();
	}
	public void setObjects(List<com.evlavo.core.entities.Object> objects)
	{
		newLev.array("Objects");
		for(com.evlavo.core.entities.Object obj: objects)
		{
			newLev.object();
			// A pixel X of 96 with 32-wide tiles is written as 3.
			newLev.value("x", obj.Position.X/Tile.Width);
			newLev.value("y", obj.Position.Y/Tile.Height);
			newLev.value("type", obj.type);
			newLev.end();
		}
		
		newLev.end();
	}
	
	public void setEnemies(List<com.evlavo.core.entities.Object> enemies)
	{
		newLev.array("Enemies");
		for(com.evlavo.core.entities.Object obj: enemies)
		{
			newLev.object();
			newLev.value("x", obj.Position.X/Tile.Width);
			newLev.value("y", obj.Position.Y/Tile.Height);
			// Enemies store their enemigo value as the type.
			newLev.value("type", obj.enemigo);
			newLev.end();
		}

		newLev.end();
	}
	
	public void setTiles(Tile[][] tiles)
	{
		newLev.array("Tiles");

		// The outer index is x and the inner y; the inner bound comes from the first column, so
		// every column is taken to be as long as it.
		for(int i = 0; i < tiles.length; i++) 
		{
            for(int j = 0; j < tiles[0].length; j++)
            {
               // Empty cells and tiles without a texture are skipped, so they are absent from the
               // output.
               if(tiles[i][j]!=null&&tiles[i][j].Texture!=null)
               {
            	   if(tiles[i][j].getClass().equals(StaticTile.class))
            	   {
            		   newLev.object();
            		   newLev.value("x", i);
            		   newLev.value("y", j);
            		   newLev.value("collision", tiles[i][j].Collision);
            		   newLev.value("image", tiles[i][j].name);
                       newLev.end();
            	   }
            	   else
            	   {
                       newLev.object();
                       newLev.value("x", i);
                       newLev.value("y", j);
                       newLev.value("collision", tiles[i][j].Collision);
                       newLev.value("image", tiles[i][j].name);
                       newLev.end();
            	   }
               }

     	   	}
                
        }
		newLev.end();
	}
	
	public void setPowers(List<PowerUP> powers)
	{
		newLev.array("PowerUP");
		for(PowerUP power: powers)
		{
			newLev.object();
			newLev.value("x", power.Position.X/Tile.Width);
			PlayN.log().debug(""+power.Position.X/Tile.Width);
		    // Only y is cast to int; x is written as the raw quotient.
		    newLev.value("y", (int)(power.Position.Y/Tile.Height));
		    PlayN.log().debug(""+power.Position.Y/Tile.Height);
		    newLev.value("type", power.id);
			// Ids 1 and 2 are flagged as still, and id 5 also stores its image name.
			if(power.id==1||power.id==2)
			{
				newLev.value("still", true);
			}
			if(power.id==5)
			{
				newLev.value("image", power.name);
			}
			newLev.end();
		}
		newLev.end();
	}
	public void setPlayer(Player player)
	{
		// The image is always written as "digdude", whatever the player is showing.
		newLev.object("Player");
		newLev.value("x", player.Position.X/Tile.Width);
		newLev.value("y", player.Position.Y/Tile.Height);
		newLev.value("image", "digdude");
		newLev.end();
	}
	
	
	public String finishLevel()
	{
        // Closes the root object opened in the constructor.
        newLev.end();
        return newLev.write();
	}
	
}
