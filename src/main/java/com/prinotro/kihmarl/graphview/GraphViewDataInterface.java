package com.prinotro.kihmarl.graphview;

/**
 * This resemles one data point "double,double" in the graph.
 */
public interface GraphViewDataInterface {
	/**
	 * Coordinates of one data point as read by the graph.
	 */
	public double getX();
	public double getY();
}
