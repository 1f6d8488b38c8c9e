package com.evlavo.core.utilities;

import playn.core.AssetWatcher;

/**
 * An AssetWatcher for loading screens. Dig declares one; the loading itself goes through
 * Dig.watcher.
 */
public class ProgressAssetWatcher extends AssetWatcher {
}
