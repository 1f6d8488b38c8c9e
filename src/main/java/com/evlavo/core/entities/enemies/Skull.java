/*
 * Runs a skull that moves around the tile grid one tile at a time. While it is still, it checks
 * the next tile in its current heading. A target tile must have collision 0 and no object on it.
 * If that tile is blocked, getPosiblePath picks a new heading from a fixed order of preferences.
 * While it moves, it steps one pixel per update toward moveto, sets the player's life to 0 if
 * their boxes overlap, and goes back to lastpos if it runs into another object.
 */
package com.evlavo.core.entities.enemies;

import com.evlavo.core.Dig;
import com.evlavo.core.Map;
import com.evlavo.core.Rectangle;
import com.evlavo.core.entities.Object;
import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.Surface;

public class Skull extends Object{
	/**
	 * move starts false and only left is true, so the first Update tries the tile to the left.
	 */
	public Skull(Map map, Vector2 Pos) {
		mapa=map;
		Position=Pos;
		enemigo = "skull";
		LoadContent();
		sprite.PlayAnimation(idleAnimation);
	}
	static boolean isalive = true;
	public AnimationPlayer sprite = new AnimationPlayer();
	/**
	 * Heading flags. Each blocked branch clears its own flag before setting the one returned by
	 * getPosiblePath, so normally only one is true.
	 */
	private boolean left = true;
	private boolean right = false;
	private boolean up = false;
	private boolean down = false;
	/**
	 * Tile coordinates taken before each new target is chosen; Collisions sends moveto back here
	 * after a collision.
	 */
	public Vector2 lastpos = new Vector2(0.0f,0.0f);
	SoundPlayer sndply ;
	boolean move;
	public void LoadContent() {
		idleAnimation = new Animation(Dig.Imagenes.get("skullwalk"),
				Map.getFramerate()*4,40,true);

		downAnimation = new Animation(Dig.Imagenes.get("skullidle"),
				Map.getFramerate()*4,40,true);

		killAnimation = new Animation(Dig.Imagenes.get("skullbreak"),
				Map.getFramerate()*4,40,false);
		 
		fallAnimation = new Animation(Dig.Imagenes.get("skullfalling"),
				Map.getFramerate()*4,40,false);
	 
		int width = (int) (idleAnimation.FrameWidth() * 0.8);
		int left = (int) (idleAnimation.FrameWidth() - width) / 2;
		int height = (int) (idleAnimation.FrameWidth() * 0.8);
		int top = (int) (idleAnimation.FrameHeight() - height);
		localBounds = new Rectangle(left, top, width, height,1);
	}
	public Vector2 PosPlusOffsets = new Vector2(0,0);
	Map mapa;
	public Rectangle localBounds;

	 @Override
	 public Rectangle BoundingRectangle() {
		 int left = Math.round(Position().X)+ localBounds.Left;
		 int top = Math.round(Position().Y) + localBounds.Top;
		 return new Rectangle(left, top, localBounds.Width,
		 localBounds.Height,1);
	}
	 /**
	  * Collisions runs before the arrival test, so a collision push and a reset target count in
	  * the same step. Arrival clears move, and the next Update picks a new tile.
	  */
	 public void moveto(){
		 Collisions();
		 if(Math.round(Position().X)==mapa.tilesToPixelsX((int)moveto.X)&&Math.round(Position().Y)==mapa.tilesToPixelsY((int)moveto.Y)){
			 if(this.fall)
				this.removeme=true;
			move=false;
		}
		 else if(Math.round(Position().X) < mapa.tilesToPixelsX((int)moveto.X)) 
			Position().X+=1;
		else if(Math.round(Position().X) > mapa.tilesToPixelsX((int)moveto.X))
			Position().X-=1;
		else if(Math.round(Position().Y) < mapa.tilesToPixelsY((int)moveto.Y))
			Position().Y+=1;
		else if(Math.round(Position().Y) > mapa.tilesToPixelsY((int)moveto.Y))
			Position().Y-=1;
	 }
	 public Vector2 moveto;
	 // True when the tile is walkable and no object stands on it
	 private boolean checkNeighbors(int x,int y){
		 boolean result = false;
		// An object counts as standing on a tile when its pixel position converts to that tile's
		// coordinates.
		if( mapa.GetTile(x, y).Collision==0){
		for( Object objeto :mapa.objetos){
 			if(x==mapa.pixelsToTilesX(objeto.Position().X)&&y==mapa.pixelsToTilesY(objeto.Position().Y)){
 				return result;
 				}
 		}
		result = true;
		return result;
		}else
			return result;
	 }
	 public void setPosition(Vector2 value){
		Position=value;
	 }
	@Override
	public void MoveBy(Vector2 movement) {}
	@Override
	public void CollideVertical() {}
	@Override
	public void CollideHorizontal() {}
	@Override
	public void Operate() {}
	
	void Collide(){
		// Any overlap between the skull's box and the player's box kills the player at once.
		if(this.BoundingRectangle().Intersects(mapa.Player().BoundingRectangle())){
			mapa.Player().life = 0;
		}
	}
	 @Override
	 public void Update(float update){
		 // A target exists, so this update only moves; no new direction is chosen until arrival.
		 if(move){// si se debe de mover
			 Collide();//revisar
			 moveto();//moverse
			 sprite.PlayAnimation(idleAnimation);
		 }else{ //si no debe de mover
		 sprite.PlayAnimation(idleAnimation);
		 
		//decidir direccion
		 lastpos = new Vector2(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesX(Position().Y));
		//intentar moverse en cada direccion
		if(left){//si izquierda
			 if(checkNeighbors(mapa.pixelsToTilesX(Position().X)-1, mapa.pixelsToTilesX(Position().Y))){
				 moveto = new Vector2(mapa.pixelsToTilesX(Position().X)-1, mapa.pixelsToTilesX(Position().Y));
				 move=true;
			 }else{
				 // getPosiblePath runs while left is still true, so it uses the left preference
				 // order. The new flag is set afterwards, and right, down or up are tried later in
				 // this same Update. If the result is 'N', no flag stays set and later updates
				 // never choose a target.
				 char path = getPosiblePath(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesX(Position().Y));
				 				 left = false;
				 switch (path) {
				case'D':
					down =true;
					break;
				case'L':
					left = true;
					break;
				case'R':
					right = true;	
					break;
				case'U':
					up = true;	
					break;
				}
			 }
		 }
		if(right){//si derecha
			if(checkNeighbors(mapa.pixelsToTilesX(Position().X)+1, mapa.pixelsToTilesX(Position().Y))){
				 moveto = new Vector2(mapa.pixelsToTilesX(Position().X)+1, mapa.pixelsToTilesX(Position().Y));
				 move=true;
			 }else{
				 char path = getPosiblePath(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesX(Position().Y));
				 right = false;
				 switch (path) {
				case'D':
					down =true;
					break;
				case'L':
					left = true;
					break;
				case'R':
					right = true;
					break;
				case'U':
					up = true;	
					break;
				}
			 }
			}
		//si abajo
		if(down){
			//intentar moverse en cada direccion
			if(checkNeighbors(mapa.pixelsToTilesX(Position().X), mapa.pixelsToTilesX(Position().Y)+1)){
				 moveto = new Vector2(mapa.pixelsToTilesX(Position().X), mapa.pixelsToTilesX(Position().Y)+1);
				 move=true;
			 }else{
				 char path = getPosiblePath(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesX(Position().Y));
				 down = false;
				 switch (path) {
				case'D':
					down =true;
					break;
				case'L':
					left = true;
					break;
				case'R':
					right = true;
					break;
				case'U':
					up = true;	
					break;
				}		 }
			}
		//si arriba
		if(up){
			//intentar moverse en cada direccion
			if(checkNeighbors(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesX(Position().Y)-1)){
				 moveto = new Vector2(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesX(Position().Y)-1);
				 move=true;
			 }else{
				 char path = getPosiblePath(mapa.pixelsToTilesX(Position().X),mapa.pixelsToTilesX(Position().Y));
				 up = false;

				 switch (path) {
					case'D':
						down =true;
						break;
					case'L':
						left = true;
						break;
					case'R':
						right = true;
						break;
					case'U':
						up = true;	
						break;
					}	
			 }
			}
	 }
	// The animation advances by the update argument in both states.
	sprite.updateAnimation(update);
	 }

	 /**
	  * Returns the first free neighbour for the first heading flag that has one. Left and right
	  * try down, up, left, then right. Down tries down, right, left, then up. Up tries up, left,
	  * right, then down. For example, a skull heading left with a wall below and a free tile above
	  * gets 'U'. If no flag is set or no neighbour is free, it returns 'N'.
	  */
	 char getPosiblePath(int x,int y){
		 if(left){
		 		 if(checkNeighbors(x, y+1)){
		 			 return('D');
		 		 }else
		 		 if(checkNeighbors(x, y-1)){
		 			 return('U');
		 		 }else
		 		 if(checkNeighbors(x-1, y)){
		 			 return('L');
		 		 }else
		 		 if(checkNeighbors(x+1, y)){
		 			 return('R');
		 		   }
		 }
		 if(right){
			 if(checkNeighbors(x, y+1)){
				 return('D');
		 		 }else
		 		 if(checkNeighbors(x, y-1)){
		 			 return('U');
		 		 }else
		 		 if(checkNeighbors(x-1, y)){
		 			 return('L');
		 		 }else
		 		 if(checkNeighbors(x+1, y)){
		 			return('R');
		 		   }
		 }
		 if(down){
			 if(checkNeighbors(x, y+1)){
				 return('D');
		 		 
		 		 }else
		 		 if(checkNeighbors(x+1, y)){
		 			return('R');
		 		   }
		 		 else
		 		 if(checkNeighbors(x-1, y)){
		 			 return('L');
		 		 }else
		 		 if(checkNeighbors(x, y-1)){
		 			 return('U');
		 		 }
		 }
		 if(up){
			 if(checkNeighbors(x,y-1)){
		 			 return('U');
		 		 }else
		 		 if(checkNeighbors(x-1, y)){
		 			 return('L');
		 		 }else
		 		 if(checkNeighbors(x+1, y)){
		 			return('R');
		 		   }
		 		 else
		 		 if(checkNeighbors(x, y+1)){
		 			return('D');
		 		 }
		 }
		 return 'N';
	 }
	@Override
	public void Draw(Surface surf,Vector2 Offset){
		Vector2 drawpos = new Vector2(this.Position().X + Offset.X, this.Position().Y + Offset.Y);
		sprite.Draw(surf,drawpos);
	}
	@Override
	public void EntitieHit(int dam) {
	
	}
	boolean fall ;
	/**
	 * True from the moment a target tile is chosen until the skull reaches it.
	 */
	public boolean canMove() {
		return move;
	}
	/**
	 * Every other map object that overlaps the skull pushes it out along the shallower axis, with
	 * X used when the two depths are equal. The target then becomes lastpos, so the skull returns
	 * to the tile it started from.
	 */
	public void Collisions() {
		Rectangle bounds = this.BoundingRectangle();
		
	       
	        for(Object ob : mapa.objetos){
	      	  
	        	if(ob!=this){
	        		Vector2 depth = Rectangle.GetIntersectionDepth(bounds, ob.BoundingRectangle());
	        		float absDepthX = Math.abs(depth.X);
	        		float absDepthY = Math.abs(depth.Y);
	        		if(absDepthY>0||absDepthX>0)
	        		{
	        			
	        			 if(absDepthY < absDepthX){
	        				 this.Position().Y +=depth.Y;
	        			 }
	        			 else {
	        			  this.Position().X +=depth.X;
	        			 }
	        			 this.moveto = lastpos;
	        		}
	        		// The box is rebuilt after each object so later depths include earlier pushes.
	        		bounds = this.BoundingRectangle();
	        	}
	        }
	}

}
