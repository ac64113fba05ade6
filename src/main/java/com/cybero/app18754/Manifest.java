/*
 * Exposes the app's custom permission names as string constants, grouped in a nested class.
 */
package com.cybero.app18754;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        /**
         * Each value is the package name followed by a permission suffix.
         */
        public static final String C2D_MESSAGE = "com.cybero.app18754.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.cybero.app18754.permission.MAPS_RECEIVE";

        public permission() {
        }
    }
}
