/*
 * Core PlayN game: a fixed 33 ms update step that forwards update and paint to whichever Screen is
 * active, plus static image and sound registries shared with screens and loaders. init sets scale
 * factors, reads sound and vibration preferences from storage, shows SplashScreen, then chains two
 * asset loads: Sounds.json goes to loadSounds, and only after that SpriteSheet.json goes to
 * LoadEverything, which starts the AssetWatcher and sets isDone. Much state is static, so each new
 * Dig replaces the shared watcher. Platform services are reached through the myAds callback.
 */
package com.evlavo.core;

import com.evlavo.core.utilities.Animation;
import com.evlavo.core.utilities.AnimationPlayer;
import com.evlavo.core.utilities.ProgressAssetWatcher;
import com.evlavo.core.utilities.Screen;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.TexturePacker;
import com.evlavo.core.utilities.Vector2;

import java.util.HashMap;

import playn.core.AssetWatcher;
import playn.core.Font;
import playn.core.Game;
import playn.core.Image;
import playn.core.Json;
import playn.core.Platform;
import playn.core.PlayN;
import playn.core.Sound;
import playn.core.TextFormat;
import playn.core.gl.GLContext;
import playn.core.util.Callback;
import playn.core.util.Clock;

public class Dig extends Game.Default
{
	public static boolean godmode = false;
	/**
	 * Set only at the end of LoadEverything, after the sheet is parsed and the loading animation
	 * exists.
	 */
	public static Boolean isDone = false;
	/**
	 * Keyed by asset name; LoadEverything replaces the whole map with the TexturePacker result, so
	 * entries put into the earlier map are no longer reachable through this field.
	 */
	public static HashMap<String, Image> Imagenes = new HashMap<String, Image>();
	public static HashMap<String, Sound> Sonidos = new HashMap<String, Sound>();
	public static TextFormat format;
	public Animation anm;
	public Screen activeScreen;
	public AnimationPlayer sprite = new AnimationPlayer();
	public ProgressAssetWatcher PAW;
	static SoundPlayer sndply = new SoundPlayer();
	Vector2 loadsp = new Vector2(0,0);
	/**
	 * Logical design resolution of 800 by 480 set in init; rx and ry are derived from it.
	 */
	static float WIDTH, HEIGHT;//Aqui entran las resoluciones de pantalla
	public static final int UPDATE_RATE = 33; // call update every 33ms (about 30 times per second)
	public static int updateRate;
	public static AssetWatcher watcher;
	/**
	 * Fed by update deltas and paint alpha, so screens draw with time interpolated between fixed
	 * steps.
	 */
	protected final Clock.Source _clock = new Clock.Source(UPDATE_RATE);		    
	public static boolean activesound=true;
	public static boolean activevib;
	public static boolean backPressed = false;
	/**
	 * Null when the no-argument constructor is used.
	 */
	public final myAds myads;
	/**
	 * Ratios of the physical screen to 800 by 480 on Android and iOS, left at 1 elsewhere; a 1280
	 * by 720 screen gives rx 1.6 and ry 1.5.
	 */
	public static float ry=1f;
	public static float rx;
	public static boolean vibEnabled = true;
	/**
	 * Created at the end of init; FingerRectangle reads it, so that must not run earlier.
	 */
	public static Rectangle fingerBounds;
	    public Dig(myAds ad) {
	        super(UPDATE_RATE); // update every 33ms (about 30 times per second)
	        // The watcher is static, so constructing another Dig replaces it for every loader that
	        // uses Dig.watcher.
	        watcher = new AssetWatcher();
	        this.myads = ad;
	    }
	    // Constructor without an ads handler
	    public Dig() {
	        super(UPDATE_RATE); // update every 33ms (about 30 times per second)
	        watcher = new AssetWatcher();
	        this.myads = null;
	    }
	    
	    Image subimg;
	    Image tostore; 
	    /**
	     * Runs after loadSounds, from the nested callback in init(). The sounds are already added
	     * when the watcher starts. isDone is set last so readers only see it once Imagenes holds
	     * the parsed sheet.
	     */
	    public void LoadEverything(String json)
	    {
	    	// The packer gets the watcher so it can register the sheet images; start is called
	    	// only after all sounds and these images have been added.
	    	TexturePacker tp = new TexturePacker(watcher);
	    	Imagenes=tp.ParseData(json);
	    	watcher.start();
	        			
		    anm= new Animation(Imagenes.get("push_loading"), 6, 80,true);
		    
		    sprite.PlayAnimation(anm);
		    // Puts the loading animation in the bottom-right corner of the 800 by 480 space; a 100
		    // by 80 frame gives position (700, 400).
		    loadsp = new Vector2(800f - anm.FrameWidth(), 480f - anm.FrameHeight());
		    
		    isDone = true;
	    }
	   
	   @Override
	    public void init() {
	    	PlayN.setLifecycleListener(new PlayN.LifecycleListener() {
	    		   @Override public void onPause() {}
	    		   @Override public void onResume() {
	    			   PlayN.log().debug("retorne al juego");
	    		   }
	    		   @Override public void onExit() {}
	    		 });
   	     	
	    	WIDTH = 800f;
	        HEIGHT = 480f;
   
	    	ry=1;
	    	rx=1;
				
	    	PlayN.graphics().ctx().setTextureFilter(GLContext.Filter.LINEAR, GLContext.Filter.LINEAR);
	    	    	
	    	// Only mobile platforms scale the root layer, so the game is laid out once at 800 by
	    	// 480 and stretched to the screen.
	    	if(PlayN.platformType()==Platform.Type.ANDROID||PlayN.platformType()==Platform.Type.IOS){
	    				PlayN.graphics().rootLayer().setScale(PlayN.graphics().screenWidth()/Dig.WIDTH, PlayN.graphics().screenHeight()/Dig.HEIGHT);
	    				rx=(PlayN.graphics().screenWidth()/Dig.WIDTH);
	    				ry=(PlayN.graphics().screenHeight()/Dig.HEIGHT);
	    			}
	    	format = new TextFormat().withFont(PlayN.graphics().createFont("PressStart2P", Font.Style.PLAIN, 20));
	    	// A missing key, as on first run, leaves sound on; any stored value other than "yes"
	    	// turns it off. Vibration below follows the same rule.
	    	if(PlayN.storage().getItem("sound")!=null&&!"yes".equals(PlayN.storage().getItem("sound")))
	    	{
	    		activesound = false;
	    	}
	    	else
	    	{
	    		activesound=true;
	    	}
	    	if(PlayN.storage().getItem("vibrator")!=null&&!"yes".equals(PlayN.storage().getItem("vibrator")))
	    	{
	    		activevib = false;
	    	}
	    	else
	    	{
	    		activevib=true;
	    	}
	    	format = new TextFormat().withFont(PlayN.graphics().createFont("PressStart2P", Font.Style.PLAIN, 20));
	    	// The splash screen is initialised before the asynchronous loads begin, so it can draw
	    	// while assets arrive.
	    	activeScreen = new SplashScreen(this);
	    	activeScreen.Init();
	    	
	  		// Nesting the second request inside the first success callback guarantees sounds are
	  		// added to the watcher before LoadEverything starts it; if this outer load fails, the
	  		// sheet is never loaded and isDone stays false.
	  		PlayN.assets().getText("Levels/Sounds.json", new Callback<String>() {
	  		       public void onSuccess(String result) {loadSounds(result);
	  		       
	  		       PlayN.assets().getText("Levels/SpriteSheet.json", new Callback<String>() {
			  		       public void onSuccess(String result) {LoadEverything(result);}
					  		public void onFailure(Throwable cause) { PlayN.log().debug("Error en la carga de datos interior", cause); }
					  	  	  
	  		   		});
	  		       }
				public void onFailure(Throwable cause) { PlayN.log().debug("Error en la carga de datos exterior de sonidos", cause); }
			  	  	  
			});
	  		
	  		fingerBounds = new Rectangle(0,0,10,10,1);

	    }
	    @Override
	    public void paint(float alpha) 
	    {        
	    	 // Supply the alpha to the painter.
	        _clock.paint(alpha);
	        activeScreen.Draw(_clock.time());
	    }	    
	    
	    /**
	     * Expects an object with "Sounds" and "Music" arrays of name and url entries; music is
	     * fetched with getMusic. A repeated name overwrites the earlier map entry, though both
	     * sounds are still added to the watcher.
	     */
	    public void loadSounds(String json)
	    {
		    Json.Object lista = PlayN.json().parse(json);
		    Json.Array arraysonidos = lista.getArray("Sounds");
		    for(int i = 0;i<arraysonidos.length();i++)
		    {
		    	Sound s = PlayN.assets().getSound(arraysonidos.getObject(i).getString("url"));
		    	watcher.add(s);
		    	Sonidos.put(arraysonidos.getObject(i).getString("name"), s);

		    }
		   Json.Array arraymusica = lista.getArray("Music");
		   for(int i = 0;i<arraymusica.length();i++)
		    {
		    	Sound s = PlayN.assets().getMusic(arraymusica.getObject(i).getString("url"));
		    	watcher.add(s);
		    	Sonidos.put(arraymusica.getObject(i).getString("name"), s);

		    }
	    }
	    
	    @Override
	    public void update(int delta) 
	    {	
	    	_clock.update(delta);    	
	        activeScreen.Update(delta);    
	       
	    }

	    /**
	     * Plays the sound named "menu" through the shared SoundPlayer, only while sound is
	     * enabled.
	     */
	    public static void play()
	    {
	    	if (activesound)
	    		sndply.Play(Dig.Sonidos.get("menu"),true);
	    }
	    public static void stop()
	    {
	    	sndply.Stop();
	    }
	    
	    public Screen getActiveScreen()
	    {
	    	return activeScreen;
	    }
	    
	    /**
	     * Both branches end the same way: the active screen becomes a new Map built from data and
	     * is initialised immediately.
	     */
	    public void ChangeMapScreen(String data)
	    {
	    	if (getActiveScreen() != null)
			{
				activeScreen = null;
				activeScreen = new Map(this, data);
				activeScreen.Init();
			}
			else
			{
				activeScreen = new Map(this, data);
				activeScreen.Init();
			}
	    }
		    
	/**
	 * Origin is the touch point moved 10 units left and up, so a touch at (100, 50) starts at (90,
	 * 40); the size arguments come from fingerBounds' Bottom() and Right().
	 */
	public static Rectangle FingerRectangle(float x, float y)
	{
		return new Rectangle((int)(x - 10),(int)( y - 10),fingerBounds.Bottom(),fingerBounds.Right(),1);
	}
		
	public void droidtest()
	{
		PlayN.log().debug("I finish to load the addview in the game view");
	}  
	/**
	 * Callbacks the core code needs from the host platform; DigActivity supplies the Android
	 * implementation.
	 */
	public interface myAds
	{
		public void activateAds();	
		public void deactivateAds();
		public void shareIt(String toShare);
		public void closeapp();
		public void refreshAds();
		public void callvibrator(long miliduration);
	}
}
