/*
 * Shows the debug log that DebugMessage writes, with the newest entry first. onCreate styles the
 * status bar, reads the whole log file, joins its lines, and splits the text on the "---" marker.
 * It then fills the TextView in reverse order. If the file is missing or unreadable, the exception
 * is caught and the view keeps its layout text. Pressing back closes the screen with a slide
 * animation.
 */
package lanrelin.home.workout.fatburning30days.loseweight;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogMainActivity extends AppCompatActivity  {

    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_main);

        /**
         * 设置沉浸式状态
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // From LOLLIPOP on, the translucent flag set above is cleared again and the status bar is
        // given a solid colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.workouts_top_coclor));
        }
        log = (TextView) findViewById(R.id.log_print);
        String path = getFilesDir().getPath() + DebugMessage.LOG_FILE_NAME;
        Log.e("PATH",path);
        try {
            InputStream instream = new FileInputStream(new File(path));
            InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            String all = "";
            // readLine drops line breaks, so lines "9: 5: 3: a---" and "9: 5: 4: b---" become one
            // string; split on "---" then gives ["9: 5: 3: a", "9: 5: 4: b"], because trailing
            // empty strings are removed.
            while (( line = buffreader.readLine()) != null) {
                all += line;
            }

            StringBuilder strBuilder = new StringBuilder();
            String[] items = all.split("---");

            // 最新的日志显示在最前面
            if (items.length > 0) {
                // Walks from the last item down, so the entry written most recently appears first;
                // a newline follows every item except the oldest.
                for (int i = items.length - 1; i >= 0; i--) {
                    String item = items[i];
                    strBuilder.append(item);
                    if (i != 0) {
                        strBuilder.append("\n");
                    }
                }
            }
            log.setText(strBuilder.toString());
            // Closing the reader also closes the wrapped stream; this runs only when reading
            // succeeded.
            inputreader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a held back key finishes the screen; repeated events fall
            // through to the default handling.
            if (event.getRepeatCount() == 0) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
