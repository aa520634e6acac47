/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant string.
 */
package in.co.pelnemex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "in.co.pelnemex.permission.C2D_MESSAGE";
  }
}
