/*
 * Shows a title and a web page passed in through the intent extras named by titleKey and urlKey,
 * as LaunchMainActivity does for its terms and privacy links. All link navigation stays inside the
 * embedded WebView, and onClick closes the screen.
 */
package lanrelin.home.workout.fatburning30days.loseweight.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class WebActivity extends FragmentActivity {
    private WebView webView;
    public static final String titleKey = "title";
    public static final String urlKey = "url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!Helper.initActivity(savedInstanceState, this)){
            return;
        }
        Helper.setWindowStatusBar(this);
        loadContext();
    }

    public void loadContext() {
        setContentView(R.layout.activity_web);

        String title = getIntent().getStringExtra(titleKey);
        TextView tv = (TextView)findViewById(R.id.textView);
        tv.setText(title);
        DensityUtil.setAirbnbCerealMedium(tv , this);

        webView = (WebView)findViewById(R.id.webView);
        String urlString = getIntent().getStringExtra(urlKey);

        // With no urlKey extra the WebView stays empty and only the title is shown.
        if (urlString != null) {
            webView.loadUrl(urlString);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the tapped URL here and returning true keeps follow-up links inside this
                // WebView instead of handing them to another app.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    public void onClick(View view){
        finish();
    }
}
