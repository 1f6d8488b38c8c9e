/*
 * Paged text display. setTextList loads the pages and resets paging. Each getText lays out the
 * next page into an image sized to its lines. drawTextBox draws the scaled background with that
 * image inset by the margins. A getText call past the last page sets done and keeps the last image
 * on show.
 */
package com.evlavo.core.utilities;

import java.util.List;

import playn.core.CanvasImage;
import playn.core.Font;
import playn.core.Image;
import playn.core.PlayN;
import playn.core.Surface;
import playn.core.TextFormat;
import playn.core.TextLayout;
import playn.core.TextWrap;

/**
 * A box that shows a list of texts one page at a time. Each getText shows the next page; after
 * the last page isDone is true.
 */
public class TextBox {
	float width, height, scale;
	Image background;
	TextFormat format = new TextFormat();
	float marginX, marginY;
	List<String> texts;
	int page;
	boolean done;
	CanvasImage current;
	TextWrap wrap = TextWrap.MANUAL;

	public TextBox(float width, float height, float scale, Image background) {
		this.width = width;
		this.height = height;
		this.scale = scale;
		this.background = background;
	}

	public void setTextFormat(String font, Font.Style style, float size) {
		format = format.withFont(PlayN.graphics().createFont(font, style, size));
	}

	public void setMargins(float x, float y) {
		marginX = x;
		marginY = y;
	}

	public void setTextList(List<String> list) {
		texts = list;
		page = 0;
		done = false;
	}

	public void setTextWrapping(float wrapWidth) {
		// Reads marginX at the time of the call, so setMargins must come first for the wrap width
		// to account for the margins.
		wrap = new TextWrap(wrapWidth - 2 * marginX);
	}

	public void getText(int color, int outline, float outlineWidth) {
		if (page >= texts.size()) {
			done = true;
			return;
		}
		// Needs setTextList to have been called first. With the default MANUAL wrap, lines break
		// only at explicit newlines.
		TextLayout[] lines = PlayN.graphics().layoutText(texts.get(page++), format, wrap);
		float w = 0, h = 0;
		for (TextLayout line : lines) {
			w = Math.max(w, line.width());
			h += line.height();
		}
		current = PlayN.graphics().createImage(w + 2 * outlineWidth, h + 2 * outlineWidth);
		current.canvas().setStrokeColor(outline).setStrokeWidth(outlineWidth).setFillColor(color);
		float y = outlineWidth;
		for (TextLayout line : lines) {
			// Stroke comes before fill, so the outline stays behind the letters.
			current.canvas().strokeText(line, outlineWidth, y).fillText(line, outlineWidth, y);
			y += line.height();
		}
	}

	public boolean isDone() {
		return done;
	}

	public void drawTextBox(Surface surf, Vector2 position) {
		if (background != null)
			surf.drawImage(background, position.X, position.Y, width * scale, height * scale);
		if (current != null)
			surf.drawImage(current, position.X + marginX, position.Y + marginY);
	}
}
