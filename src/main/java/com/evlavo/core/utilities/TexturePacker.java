package com.evlavo.core.utilities;

import java.util.HashMap;

import playn.core.AssetWatcher;
import playn.core.Image;
import playn.core.Json;
import playn.core.PlayN;

/**
 * Reads a sprite-sheet description: {"meta": {"image": path}, "frames": [{"filename": name,
 * "frame": {"x", "y", "w", "h"}}]}. The sheet image is added to the watcher and every frame
 * becomes a named sub-image of it.
 */
public class TexturePacker {
	AssetWatcher watcher;

	public TexturePacker(AssetWatcher watcher) {
		this.watcher = watcher;
	}

	public HashMap<String, Image> ParseData(String json) {
		HashMap<String, Image> images = new HashMap<String, Image>();
		Json.Object data = PlayN.json().parse(json);
		Image sheet = PlayN.assets().getImage(data.getObject("meta").getString("image"));
		watcher.add(sheet);
		Json.Array frames = data.getArray("frames");
		for (int i = 0; i < frames.length(); i++) {
			Json.Object frame = frames.getObject(i).getObject("frame");
			images.put(frames.getObject(i).getString("filename"), sheet.subImage(frame.getInt("x"),
					frame.getInt("y"), frame.getInt("w"), frame.getInt("h")));
		}
		return images;
	}
}
