package com.evlavo.java;

import com.evlavo.core.Dig;

import playn.core.PlayN;
import playn.java.JavaPlatform;

/**
 * Desktop start: an 800x480 window of PlayN's Java platform running the game without an ads
 * handler.
 */
public class DigJava {

	public static void main(String[] args) {
		JavaPlatform.Config config = new JavaPlatform.Config();
		config.width = 800;
		config.height = 480;
		JavaPlatform platform = JavaPlatform.register(config);
		platform.graphics().registerFont("PressStart2P", "Text/PressStart2P.ttf");
		PlayN.run(new Dig());
	}
}
