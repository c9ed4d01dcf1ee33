/*
 * Holds the name of the custom C2D_MESSAGE permission as a constant.
 */
package com.ralretra.redroyalty;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.ralretra.redroyalty.permission.C2D_MESSAGE";
    }
}
