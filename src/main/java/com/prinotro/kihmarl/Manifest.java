/*
 * Holds the app's two custom permission names as string constants, each prefixed with the app
 * package.
 */
package com.prinotro.kihmarl;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.prinotro.kihmarl.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.prinotro.kihmarl.permission.MAPS_RECEIVE";
    }
}
