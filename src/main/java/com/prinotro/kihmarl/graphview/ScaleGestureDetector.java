package com.prinotro.kihmarl.graphview;

/**
 * The graph's own scale-gesture type: RealScaleGestureDetector hands an instance of it to the
 * listener on every platform onScale event.
 */
public class ScaleGestureDetector {

	/**
	 * Listener with a do-nothing default; override onScale to react to pinch zooming.
	 */
	public static class SimpleOnScaleGestureListener {
		public boolean onScale(ScaleGestureDetector detector) {
			return false;
		}
	}
}
