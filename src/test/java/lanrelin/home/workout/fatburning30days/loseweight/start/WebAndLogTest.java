/*
 * Robolectric tests for the web page screen and the debug log. WebActivity is started with "title"
 * and "url" extras. It must show the title, load the bundled asset page and finish on its back
 * button. LogMainActivity must list the stored log entries newest first. DebugMessage's writer
 * must skip a log it cannot open, and otherwise add exactly one line.
 */
package lanrelin.home.workout.fatburning30days.loseweight.start;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

import lanrelin.home.workout.fatburning30days.loseweight.DebugMessage;
import lanrelin.home.workout.fatburning30days.loseweight.LogMainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.launch.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAndLogTest {

    @Test
    public void webPageShowsTheTitleAndPageFromItsExtrasAndBackCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebActivity.class)
                .putExtra("title", app.getString(R.string.term_of_use))
                .putExtra("url", app.getString(R.string.term_of_use_url));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("Terms of Use", ((TextView) web.findViewById(R.id.textView)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/terms.html", url);
        // Stripping the asset URL prefix leaves the asset path, here "terms.html", so the test
        // reads the same file the WebView was told to load.
        try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The "\\A" delimiter matches only at the start of input, so Scanner returns the whole
            // page as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Terms of Use"));
        }

        web.findViewById(R.id.start_web_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void debugLogShowsTheNewestEntryFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = app.openFileOutput("DebugInfoAd3.txt", Context.MODE_PRIVATE)) {
            // Each stored entry ends in "---". The screen is expected to drop that suffix and
            // reverse the order, so "first" then "second" shows as "1: second\n1: first".
            out.write("1: first---\n1: second---\n".getBytes("UTF-8"));
        }
        LogMainActivity log = Robolectric.buildActivity(LogMainActivity.class).setup().get();
        assertEquals("1: second\n1: first", ((TextView) log.findViewById(R.id.log_print)).getText().toString());
    }

    @Test
    public void debugLogWriteSkipsALogItCannotOpenAndOtherwiseAddsOneEntry() throws Exception {
        // Replacing the io scheduler with trampoline runs any io-scheduled work on the calling
        // thread, so the file is complete before it is read.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Context app = RuntimeEnvironment.getApplication();
            File file = new File(app.getFilesDir(), "DebugInfoAd3.txt");
            // A folder in the log's place: the log cannot be opened.
            assertTrue(file.mkdirs());
            DebugMessage.getIstance().writeDebugInfo(app, "skipped");
            // File.delete removes a directory only when it is empty, so this also shows the
            // skipped write created nothing inside it.
            assertTrue(file.delete());

            DebugMessage.getIstance().writeDebugInfo(app, "start");
            String[] lines = new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\n");
            // A single line shows the "skipped" message left no trace and "start" was appended
            // once, with its "---" suffix.
            assertEquals(1, lines.length);
            assertTrue(lines[0].endsWith(": start---"));
        } finally {
            // Resetting in finally gives later tests the normal RxJava schedulers, even if an
            // assertion failed.
            RxJavaPlugins.reset();
        }
    }
}
