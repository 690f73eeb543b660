/*
 * Splash entry point: unless Helper.initActivity stops it or another activity already roots the
 * task, it runs data setup, sets a layout whose terms line opens WebActivity with a title and URL,
 * then starts Universal_Main_ScreenUpdated and finishes itself. loadResource runs before
 * loadContext, so the database updates and the DataManager and SoundManager setup happen before
 * any view is built. Link taps also log an analytics event through EventsHelper, tagged with the
 * "splash" location.
 */
package lanrelin.home.workout.fatburning30days.loseweight.launch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.Universal_Main_ScreenUpdated;
import lanrelin.home.workout.fatburning30days.loseweight.data.DBManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.SoundManager;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.RemindUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class LaunchMainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If Helper.initActivity returns false, onCreate stops here with no layout, setup or
        // navigation.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // When the activity is not the task root it finishes at once, so a second launch into an
        // existing task does not repeat the setup or push another main screen.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        loadResource();
        loadContext();
        Intent universal_main_screen = new Intent(LaunchMainActivity.this, Universal_Main_ScreenUpdated.class);
        startActivity(universal_main_screen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        // Finishing right after startActivity keeps the splash off the back stack; the slide
        // animation set just before applies to this switch.
        finish();


    }

    protected void loadContext() {
        // DensityUtil.isPad chooses between the tablet and phone layouts. Both must contain
        // tv_let_get_start and description_text, which the next calls look up.
        if (DensityUtil.isPad(this)) {
            setContentView(R.layout.activity_launch_main_pad);
        } else {
            setContentView(R.layout.activity_launch_main);
        }

        DensityUtil.setFontAirbnbCerealMedium(R.id.tv_let_get_start, this, this);

        setLineText();
    }

    protected void loadResource() {
        DBManager.updateWeightDB(this, getApplicationContext());
        DBManager.updateCalendarRecordData(this, getApplicationContext());
        DataManager.setup(getApplicationContext());
        SoundManager.setup(getApplicationContext());
        RemindUtil.checkVersion(this);
    }

    protected void setLineText() {
        TextView textView = (TextView) findViewById(R.id.description_text);
        DensityUtil.setAirbnbCerealBook(textView, this);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("By continuing, you agree to our Terms of Use and Privacy Policy.");
        // Each anonymous span forwards its tap to the matching private handler, so the span itself
        // holds no logic.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                LaunchMainActivity.this.termOfUseClick(view);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void onClick(View view) {
                LaunchMainActivity.this.privacyClick(view);
            }
        };

        // 32..44 is "Terms of Use", 49..63 is "Privacy Policy"
        spannableStringBuilder.setSpan(clickableSpan, 32, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets are fixed numbers tied to the exact sentence above. Changing any word before
        // or inside the link text shifts the ranges; for example, adding three characters before
        // "Terms" would need 35..47 and 52..66.
        spannableStringBuilder.setSpan(clickableSpan2, 49, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 32, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 49, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpans,
        // so the links would draw but not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    private void privacyClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.titleKey, getResources().getString(R.string.privacy));
        intent.putExtra(WebActivity.urlKey, getResources().getString(R.string.privacy_url));
        startActivity(intent);

        sendLoactionEvent("view_privacy", "splash");
    }

    private void termOfUseClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.titleKey, getResources().getString(R.string.term_of_use));
        intent.putExtra(WebActivity.urlKey, getResources().getString(R.string.term_of_use_url));
        startActivity(intent);

        sendLoactionEvent("view_terms", "splash");
    }

    /**
     * Builds a Bundle with one "location" entry plus a readable label; for example, ("view_terms",
     * "splash") gives the label "view_terms | location=splash".
     */
    private void sendLoactionEvent(String event, String loaction) {
        Bundle bundle = new Bundle();
        bundle.putString("location", loaction);
        String label = event + " | location=" + loaction;
        EventsHelper.getInstance().sendEventAndLog(event, bundle, label);
    }

    /**
     * Marks the tapped view selected, opens MainActivity with the same slide transition, and
     * finishes this activity.
     */
    public void onClick(View view) {
        view.setSelected(true);

        Intent mainIntent = new Intent(LaunchMainActivity.this, MainActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        finish();
    }
}
