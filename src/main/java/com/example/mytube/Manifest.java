/*
 * Exposes a single permission name string as a compile-time constant.
 */
package com.example.mytube;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.starmoviemate.bsvideo.permission.C2D_MESSAGE";
    }
}
