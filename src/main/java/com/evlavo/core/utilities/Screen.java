package com.evlavo.core.utilities;

/**
 * One screen of the game. Dig keeps the active one and forwards update and paint to it.
 */
public abstract class Screen {

	public abstract String name();

	/** Builds the screen's layers and installs its listeners. */
	public abstract void Init();

	public abstract void shutdown();

	public abstract void Update(float delta);

	public abstract void Draw(float alpha);
}
