/*
 * Wraps one tile, entity, power-up or player so that mixed items can travel as one type.
 */
package com.evlavo.core.entities;

import com.evlavo.core.tiles.Tile;

public class Stuff {
	Tile til;
	Object objeto;
	PowerUP pw;
	Player pl;
	int type;
	public Stuff(){
			
	}
public Stuff(Tile tile){
		til=tile; 
}
public Stuff(Object obj){
	objeto=obj;
}
public Stuff(PowerUP obj){
	pw=obj;
}
public Stuff(Player obj){
	pl=obj;
}
/**
 * Fields are checked in this order: tile gives 1, entity 2, power-up 3, player 4; an empty holder
 * gives 0.
 */
public int getType(){
	if(til!=null){return 1;}
	if(objeto!=null){return 2;}
	if(pw!=null){return 3;}
	if(pl!=null){return 4;}

	return 0;
}
public Tile GetTiles(){	
	return til;	
}
public Object GetObject(){	
	return objeto;	
}
public PowerUP GetPower(){		
	return pw;	
}
public Player GetPlayer(){		
	return pl;	
}
}
