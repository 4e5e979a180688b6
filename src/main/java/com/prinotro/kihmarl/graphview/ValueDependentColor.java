package com.prinotro.kihmarl.graphview;

/**
 * Gives a color that depends on the data of a point.
 */
public interface ValueDependentColor {
	/**
	 * Returns the color int to draw for the given point.
	 */
	public int get(GraphViewDataInterface data);
}
