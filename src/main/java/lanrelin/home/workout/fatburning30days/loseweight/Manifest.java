/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code.
 */
package lanrelin.home.workout.fatburning30days.loseweight;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "lanrelin.home.workout.fatburning30days.loseweight.permission.C2D_MESSAGE";
    }
}
