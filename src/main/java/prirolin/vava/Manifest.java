/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package prirolin.vava;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="prirolin.vava.permission.C2D_MESSAGE";
    }
}
