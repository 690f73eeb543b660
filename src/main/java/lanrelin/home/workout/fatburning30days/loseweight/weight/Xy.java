/*
 * Holds one chart point as a pair of float coordinates, set once in the constructor.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight;

/**
 * A point of WeightChart's line.
 */
public class Xy {
    private float x;
    private float y;

    public Xy(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
