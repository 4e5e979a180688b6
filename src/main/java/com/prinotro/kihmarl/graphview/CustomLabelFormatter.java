package com.prinotro.kihmarl.graphview;

/**
 * Use this to format the numbers before you display it as labels
 */
public interface CustomLabelFormatter {
	/**
	 * will be called to display the string for each value
	 * @return null if you want the default formatting to use
	 */
	String formatLabel(double value, boolean isValueX);
}
