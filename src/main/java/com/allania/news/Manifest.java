/*
 * Holds the package-qualified C2D_MESSAGE permission name as a compile-time constant.
 */
package com.allania.news;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.allania.news.permission.C2D_MESSAGE";
    }
}
