/*
 * Shows one exercise's name, picture and description list, and can play its YouTube demo video in
 * place of the picture. onCreate reads the ExerciseItemData extra, then loadContext builds the
 * layout and starts player initialization; the init callbacks record whether a player exists and
 * whether it was restored. Tapping play swaps the picture for the player, cues the video through a
 * PlayerStateListener and starts a 10-second timer. If that listener has not set isLoaded by then
 * and the activity is still alive, an error popup appears. Thumbs taps, play taps and playback
 * errors are reported through EventsHelper.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EdgeEffect;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.AdsManager;
import com.common.android.ads.listener.AdsListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.LogUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class PlayVideoActivity extends YouTubeBaseActivity implements View.OnClickListener, AdsListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener {
    private YouTubePlayerView youTubeView;


    private ImageView imageView;
    private ImageButton ib_play;
    ImageButton ib_exit;
    /**
     * Set only by the init callbacks; while false, a play tap shows the player view but never cues
     * a video, so the timer later shows the error popup.
     */
    private boolean isInitSucsess = false;
    /**
     * Starts true so nothing is cued before initialization reports; onInitializationSuccess
     * replaces it with the restored flag, and while it is true a play tap skips cueVideo.
     */
    private boolean iswasRestored = true;
    private String videoLink = "";

    /**
     * Built by the first showPopup call and reused afterwards.
     */
    private PopupWindow popupWindow_error;

    private ImageButton likeUpBtn;
    private ImageButton likeDownBtn;
    /**
     * Request code matched in onActivityResult to run player initialization again.
     */
    private static final int RECOVERY_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When Helper.initActivity returns false nothing below runs, so exerciseItemData, the
        // audio manager and the views all stay unset.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }

        Helper.setWindowStatusBar(this);
        Helper.setStatusBarMode(this, false);
        // Must be read before loadContext, which dereferences it for the name, picture file and
        // description.
        exerciseItemData = (ExerciseItemData) getIntent().getSerializableExtra("exerciseItemData");
        // Kept for the volume keys in onKeyDown.
        mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        loadContext();


    }

    /**
     * Reports an event with only the exercise name; the log line mirrors the bundle, e.g.
     * "workout_howto_video | exercise_name=Plank".
     */
    private void sendWorkoutEvent(String eventName, String exerciseName) {

        Bundle params = new Bundle();
        params.putString("exercise_name", exerciseName);
        String logMessage = eventName + " | exercise_name=" + exerciseName;
        EventsHelper.getInstance().sendEventAndLog(eventName, params, logMessage);

    }

    /**
     * Package-visible so PlayerStateListener can report playback failures; a null video id drops
     * the event entirely rather than sending it without the id.
     */
    final void sendWorkoutEvent(String eventName, String exerciseName, String videoId) {
        if (videoId == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("exercise_name", exerciseName);
        params.putString("video_id", videoId);
        String logMessage = eventName + " | exercise_name=" + exerciseName + " | video_id=" + videoId;
        EventsHelper.getInstance().sendEventAndLog(eventName, params, logMessage);

    }


    /**
     * Tints the top and bottom overscroll glow by replacing the ScrollView's private EdgeEffect
     * fields through reflection; if a field is absent or inaccessible, the exception is printed
     * and the default glow stays.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setScrollViewTheme() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_activity_video);
        try {
            EdgeEffect mEdgeGlowTop = new EdgeEffect(this);
            mEdgeGlowTop.setColor(getResources().getColor(R.color.workouts_color));
            EdgeEffect mEdgeGlowBottom = new EdgeEffect(this);
            mEdgeGlowBottom.setColor(getResources().getColor(R.color.workouts_color));

            Field mEdgeGlowTopField = ScrollView.class.getDeclaredField("mEdgeGlowTop");
            mEdgeGlowTopField.setAccessible(true);
            mEdgeGlowTopField.set(scrollView, mEdgeGlowTop);
            Field mEdgeGlowBottomField = ScrollView.class.getDeclaredField("mEdgeGlowBottom");
            mEdgeGlowBottomField.setAccessible(true);
            mEdgeGlowBottomField.set(scrollView, mEdgeGlowBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the tablet or phone layout, so every later findViewById relies on both layouts
     * defining the same ids.
     */
    private void loadContext() {
        if (DensityUtil.isPad(this)) {
            setContentView(R.layout.activity_videos_content_pad);
        } else {
            setContentView(R.layout.activity_videos_content);
        }

        setScrollViewTheme();

        likeUpBtn = (ImageButton) findViewById(R.id.ib_like_up);
        likeDownBtn = (ImageButton) findViewById(R.id.ib_like_down);
        DensityUtil.setFontAirbnbCerealMedium(R.id.tv_title_activity_videos, this, this);
        DensityUtil.setFontAirbnbCerealMedium(R.id.tv_helper_text, this, this);

        final TextView tv_exerciseName = (TextView) findViewById(R.id.tv_exercise_name);
        tv_exerciseName.setText(exerciseItemData.getName());
        DensityUtil.setAirbnbCerealBold(tv_exerciseName, this);
        ib_play = (ImageButton) findViewById(R.id.ib_play_activity_videos);
        ib_exit = (ImageButton) findViewById(R.id.ib_exit_activity_videos);
        imageView = (ImageView) findViewById(R.id.iv_show_activity_videos);
        // A missing or unreadable picture asset only prints the exception and leaves the ImageView
        // empty.
        try {
            InputStream is = getAssets().open("exercise_pic/" + exerciseItemData.getPic());
            imageView.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization is asynchronous; the player is usable only after onInitializationSuccess
        // fires, which isInitSucsess tracks.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

        loadListView();
    }


    /**
     * The OK button returns the screen to the picture-with-play-button state, and the dismiss
     * listener restores the full window alpha that showPopup lowered to 0.4.
     */
    private void initErrorPopWindow() {
        popupWindow_error = new PopupWindow();
        View errorView = null;
        if (DensityUtil.isPad(this)) {
            errorView = LayoutInflater.from(this).inflate(R.layout.popup_errorvideo_pad, null);
        } else {
            errorView = LayoutInflater.from(this).inflate(R.layout.popup_errorvideo, null);
        }
        DensityUtil.setFontAirbnbCerealMedium(this, errorView, R.id.tv_title_popup_errorvideo, R.id.tv_ok_popup_error);
        DensityUtil.setFontAirbnbCerealBook(this, errorView, R.id.tv_content_popup_errorvideo);


        TextView ok_textView = (TextView) errorView.findViewById(R.id.tv_ok_popup_error);
        ok_textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (popupWindow_error == null) {
                    return;
                }
                youTubeView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                ib_play.setVisibility(View.VISIBLE);
                ib_exit.setVisibility(View.GONE);
                popupWindow_error.dismiss();
            }
        });
        setPopup(popupWindow_error, errorView);
        popupWindow_error.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_error.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Shared popup setup: wrap-content size, focusable and dismissable by outside touches, with a
     * background drawable set so those outside touches reach the window.
     */
    public void setPopup(PopupWindow pw, View popupView) {
        pw.setContentView(popupView);
        pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setTouchable(true); // 设置PopupWindow可触摸
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        pw.setAnimationStyle(R.style.popupwindowannimo);
    }

    /**
     * Runs from the timer on the main thread; it does nothing if the video loaded in time or if
     * onDestroy has already cleared isAvailble.
     */
    private void showPopup() {
        if (isLoaded || !isAvailble) {
            return;
        }
        if (popupWindow_error == null) {
            initErrorPopWindow();
        }
        // Dims the whole window to 40% opacity behind the popup; the dismiss listener resets it to
        // 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow_error.setAnimationStyle(R.style.popupwindowannimo);
        popupWindow_error.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        LogUtil.i("popupWindow_error is show()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAvailble = true;
        // Removes the banner ad each time the screen returns to the foreground.
        AdsManager.getInstance(this).removeAd(AdType.AdTypeBannerAds.getValue());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        LogUtil.i("onDestroy PlayVideoActivity");
        // Lets a still-pending timer see that the activity is gone, so showPopup returns without
        // showing anything.
        isAvailble = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("onConfigurationChanged");
    }

    private boolean isAvailble = true;


    /**
     * Fills the description list from the exercise's description through DescriptionAdapter.
     */
    private void loadListView() {

        MyListView listView = findViewById(R.id.lv_exercise_description);
        listView.setAdapter(new DescriptionAdapter(exerciseItemData.getDescription(), this));

    }

    /**
     * The thumbs buttons stay mutually exclusive by selecting one and clearing the other before
     * the event is sent.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ib_like_up:
                likeUpBtn.setSelected(true);
                likeDownBtn.setSelected(false);
                sendWorkoutEvent("workout_howto_thumbsup", exerciseItemData.getName());
                break;
            case R.id.ib_like_down:
                likeUpBtn.setSelected(false);
                likeDownBtn.setSelected(true);
                sendWorkoutEvent("workout_howto_thumbsdown", exerciseItemData.getName());
                break;
            // In landscape, back first forces portrait instead of leaving; in portrait it finishes
            // with a slide-out animation.
            case R.id.ib_back_activity_videos:
                int orientation = getResources().getConfiguration().orientation;
                LogUtil.i("orientation=" + orientation);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
            case R.id.ib_play_activity_videos:

                sendWorkoutEvent("workout_howto_video", exerciseItemData.getName());
                ib_play.setVisibility(View.GONE);
                ib_exit.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                youTubeView.setVisibility(View.VISIBLE);
                // Remembered so a later playback error can be reported with this id.
                targetPlayVideoId = exerciseItemData.getVideo_link();
                // If initialization has not succeeded yet, only the views switch and the timer
                // starts; a later success does not cue the video by itself.
                if (isInitSucsess) {
                    // A new listener is attached on each play tap; its onLoaded sets isLoaded,
                    // which suppresses the error popup.
                    player.setPlayerStateChangeListener(new PlayerStateListener(this));
                    if (!iswasRestored) {
                        player.cueVideo(targetPlayVideoId);
                    }
                }
                // Each tap starts a new 10-second timer and overwrites show_error_popu, so only
                // the latest one can be disposed in onKeyDown.
                startTimer();
                break;


            // Only the views switch back; the player is neither paused nor cleared.
            case R.id.ib_exit_activity_videos:
                ib_play.setVisibility(View.VISIBLE);
                ib_exit.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                youTubeView.setVisibility(View.GONE);

                break;

            default:

                break;
        }


    }

    /**
     * Handle of the pending error-popup timer, disposed when leaving through the back key.
     */
    private Disposable show_error_popu;


    ExerciseItemData exerciseItemData;

    String targetPlayVideoId;

    /**
     * Set by onInitializationSuccess; PlayerStateListener also uses it to seek and play.
     */
    YouTubePlayer player;
    /**
     * Start offset in seconds read by PlayerStateListener.onLoaded; this class leaves it at 0, so
     * playback starts at the beginning.
     */
    int jumpTime = 0;
    /**
     * Set by PlayerStateListener.onLoaded and never reset here, so after one load no later timer
     * shows the popup.
     */
    boolean isLoaded = false;

    //set timer
    private void startTimer() {

        // Emits one item after 10 seconds and calls showPopup on the main thread, since the popup
        // touches views and window attributes.
        Observable<String> observable = Observable.just("show error popu");
        show_error_popu = observable.delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        showPopup();
                    }
                });

    }


    private AudioManager mgr;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape forces portrait and consumes the key; otherwise the pending timer is
        // cancelled before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            int orientation = getResources().getConfiguration().orientation;
            LogUtil.i("orientation=" + orientation);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }

            // Disposing keeps the timer from calling showPopup after finish.
            if (show_error_popu != null && !show_error_popu.isDisposed()) {
                show_error_popu.dispose();
                show_error_popu = null;
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (null != mgr) {
                //降低音量，调出系统音量控制
                mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (null != mgr) {
                //提高音量，调出系统音量控制
                mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Mirrors the player's fullscreen state as reported by onFullscreen.
     */
    private boolean fullScreen = false;

    @Override
    public void onBackPressed() {
        // Leaves fullscreen first if it is active; otherwise it finishes only after initialization
        // has reported success or failure, so back before that does nothing.
        if (fullScreen && player != null) {
            player.setFullscreen(false);
            fullScreen = false;
        } else if (isInitializationFinished) {
            finish();

        }

    }

    private boolean isInitializationFinished = false;

    /**
     * The ad callbacks here only log or do nothing.
     */
    @Override
    public void onAdsLoaded(AdType adType) {
        LogUtil.i("adType=" + adType.toString() + ";onAdsLoaded;PlayViedioActivity");
    }

    @Override
    public void onAdsFailed(AdType adType, AdsErrorCode adsErrorCode) {
        LogUtil.i("adType=" + adType.toString() + ";onAdsFailed;adsErrorCode=" + adsErrorCode + ";PlayViedioActivity>>>");

    }

    @Override
    public void onAdsClicked(AdType adType) {


    }


    @Override
    public void onAdsExpanded(AdType adType) {

    }


    @Override
    public void onAdsCollapsed(AdType adType) {

    }

    @Override
    public void onFullscreen(boolean b) {
        LogUtil.i("onFullscreen=" + b);
        fullScreen = b;


    }

    /**
     * Records success and the restored flag b, then subscribes to fullscreen changes so fullScreen
     * stays current.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        LogUtil.i("onInitializationSuccess,b=" + b);

        isInitializationFinished = true;
        isInitSucsess = true;
        iswasRestored = b;
        player = youTubePlayer;
        if (player != null) {
            player.setOnFullscreenListener(this);
        }
    }

    /**
     * Marks initialization finished so back can leave, but does not set player; play taps then
     * never cue a video.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        LogUtil.i("onInitializationFailure;");

        isInitializationFinished = true;
        isInitSucsess = false;
        iswasRestored = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the recovery flow returns, the player is initialized again with this activity as
        // the callback.
        if (requestCode == RECOVERY_REQUEST) {
            LogUtil.i("onActivityResult");
            YouTubePlayer.Provider provider = getYouTubePlayerProvider();
            if (provider != null) {
                provider.initialize("YOUR_YOUTUBE_API_KEY", this);
            }
        }
    }

    /**
     * The layout's YouTubePlayerView serves as the provider for re-initialization.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
