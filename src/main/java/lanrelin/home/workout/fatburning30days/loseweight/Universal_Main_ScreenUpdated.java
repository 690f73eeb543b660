package lanrelin.home.workout.fatburning30days.loseweight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;

/**
 * Landing screen that LaunchMainActivity opens; it goes on to the home screen at once, as
 * LaunchMainActivity.onClick does.
 */
public class Universal_Main_ScreenUpdated extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
}
