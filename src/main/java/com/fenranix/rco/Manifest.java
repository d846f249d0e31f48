/*
 * Holds the permission name string for C2D_MESSAGE as a compile-time constant.
 */
package com.fenranix.rco;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.fenranix.rco.permission.C2D_MESSAGE";
    }
}
