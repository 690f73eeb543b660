package lanrelin.home.workout.fatburning30days.loseweight.youtube;

/**
 * Compile-time constant, so classes using the key need recompiling after edits.
 */
public class DeveloperKey {

    // You must use your API Key in order to be able to run the code.

    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
}
