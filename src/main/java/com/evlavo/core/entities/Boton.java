package com.evlavo.core.entities;

import com.evlavo.core.Dig;
import com.evlavo.core.Rectangle;
import com.evlavo.core.utilities.SoundPlayer;
import com.evlavo.core.utilities.Vector2;

import playn.core.CanvasImage;
import playn.core.Color;
import playn.core.Image;
import playn.core.PlayN;
import playn.core.Surface;
import playn.core.TextLayout;

/**
 * A button drawn from a normal and a pressed image, with a word or an icon (txt) centred on it.
 * A press inside marks it; a release inside a marked button is a click.
 */
public class Boton {
	Image normal;
	Image pressed;
	public Image txt;
	Vector2 size;
	Vector2 position;
	boolean touched;
	boolean audible = true;
	SoundPlayer sndply = new SoundPlayer();

	public Boton(Image normal, Image pressed, Vector2 size, Vector2 position) {
		this.normal = normal;
		this.pressed = pressed;
		this.size = size;
		this.position = position;
	}

	public Boton(Image normal, Image pressed, Image icon, Vector2 size, Vector2 position) {
		this(normal, pressed, size, position);
		txt = icon;
	}

	public Boton(Image normal, Image pressed, String text, Vector2 size, Vector2 position) {
		this(normal, pressed, size, position);
		TextLayout layout = PlayN.graphics().layoutText(text, Dig.format);
		CanvasImage word = PlayN.graphics().createImage(size.X, size.Y);
		word.canvas().setFillColor(Color.rgb(255, 255, 255)).fillText(layout,
				(size.X - layout.width()) / 2, (size.Y - layout.height()) / 2);
		txt = word;
	}

	public void Draw(Surface surf) {
		surf.drawImage(touched ? pressed : normal, position.X, position.Y, size.X, size.Y);
		if (txt != null)
			surf.drawImage(txt, position.X + (size.X - txt.width()) / 2,
					position.Y + (size.Y - txt.height()) / 2);
	}

	Rectangle Bounds() {
		return new Rectangle((int) position.X, (int) position.Y, (int) size.X, (int) size.Y, 1);
	}

	/** Marks a press that lands inside the button and says whether it did. */
	public boolean Touched(Rectangle finger) {
		if (Bounds().Intersects(finger)) {
			touched = true;
			if (audible && Dig.activesound)
				sndply.Play(Dig.Sonidos.get("click"), false);
			return true;
		}
		return false;
	}

	/** True when a release inside the button ends a press on it; the press is cleared. */
	public boolean wasTouched(Rectangle finger) {
		boolean click = touched && Bounds().Intersects(finger);
		touched = false;
		return click;
	}

	public void SetPosition(Vector2 value) {
		position = value;
	}

	public Vector2 Dimension() {
		return size;
	}

	public void setAudible(boolean value) {
		audible = value;
	}
}
