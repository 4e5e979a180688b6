package com.prinotro.kihmarl.constants;

/**
 * Marker interface for the classes that call the API. The URLs and keys are written out at each
 * call site, so it declares nothing.
 */
public interface APIConstants {
}
