/*
 * Runs a timed workout screen. The workout passed as an Intent extra is expanded into one flat
 * list of entries, repeated once per circuit with a REST entry between circuits, and played entry
 * by entry with a GIF, spoken cues and a progress bar. After a three-second vibrating countdown, a
 * 20 ms Timer adds up milliseconds, and each whole second is posted through a Handler to playSound
 * on the main thread, which runs the ready phase, the action phase and the move to the next entry.
 * Pausing hides playBtn, and the timer checks that button's visibility before it counts anything.
 * Skip buttons and the natural end of an entry both go through startAction, which resets the
 * per-entry clock. After the last entry the session is stored as a dated Record in DataManager's
 * calendar list and FinishActivity is opened.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsManager;
import com.common.android.utils.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;
import lanrelin.home.workout.fatburning30days.loseweight.data.CalendarRecord;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.LogUtil;
import lanrelin.home.workout.fatburning30days.loseweight.data.Record;
import lanrelin.home.workout.fatburning30days.loseweight.data.SoundManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemExerciseData;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;
import lanrelin.home.workout.fatburning30days.loseweight.util.RateUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.RenderScriptGaussianBlur;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.PlayVideoActivity;

/**
 * Most state is touched on the main thread; the timer thread reads playBtn and curActionIndex and
 * changes timeInternal and excuteTime while holding this object's lock.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {

	// 提示音时长集合
	private List<Integer> soundTimeList;
	// data
	private WorkoutItemData workoutItemData;
	/**
	 * Stream id from the last playMediaSound call on the activity's own pool (exercise names);
	 * pauseSound and resumeSound skip it while it is 0.
	 */
	private int playResult = 0;// 当前播放id为默认值
	/**
	 * Same as playResult, for cues played on SoundManager.soundPool.
	 */
	private int playSystemResult = 0;

	/**
	 * One element per played item across all circuits, REST entries included; curActionIndex
	 * indexes this list, exerciseList, soundMap and soundTimeList together.
	 */
	private ArrayList<WorkoutItemExerciseData> workoutItemExerciseDataList = new ArrayList<WorkoutItemExerciseData>();// 最终条目集合
	/**
	 * Exercise details looked up in DataManager, parallel to workoutItemExerciseDataList; entries
	 * between circuits hold the "REST" item.
	 */
	private ArrayList<ExerciseItemData> exerciseList = new ArrayList<ExerciseItemData>();// 动作值最终结果
	/**
	 * Number of rounds, from preferences or, for a Custom workout, from the workout itself.
	 */
	private int circuitNumber;
	// 声音相关
	private SoundPool soundPool;
	/**
	 * Maps an entry position to a pool sound id; 0 stands for a missing clip or a REST
	 * placeholder.
	 */
	private SparseIntArray soundMap;
	/**
	 * These four settings are read from SharedPreferences in preparePlay before the countdown
	 * starts, and playSound consults them on every second.
	 */
	public boolean isPlayHalfWaySound;
	public boolean isPlayCountSecondSound;
	public boolean isPlayVoiceGuidSound;
	public float volume;

	// 当前的相关信息
	private TextView curActionTextView;
	private TextView curStateTextView;
	private TextView showSpendTimeTextView;// 显示总的运动时间
	private TextView showExerciseTimeTextView;// 显示准备，休息，动作做的时间
	private int circuitPosition;// 用作组数
	private int curActionIndex;// 当前item的位置
	/**
	 * Seconds of the action phase of the current entry; 0 for a REST entry, which then has only
	 * the ready phase.
	 */
	private int actionTime;// 动作时长
	/**
	 * Taken from the entry's get_ready or, for a Custom workout with a rest time, from that value.
	 */
	private int restTime;// 第一个阶段的时长
	/**
	 * Seconds elapsed in the current entry, from 0 up to restTime + actionTime; startAction sets
	 * it back to 0.
	 */
	private int excuteTime;// 当前动作的执行时间
	private int totalWorkoutTime;

	// 准备倒计时
	private TextView readyTextView;
	private Timer readyTimer;
	/**
	 * Starts at -1 so the first tick raises it to 0 and the screen shows 3.
	 */
	private int readyExcuteCount = -1;

	// 总时间计时器
	private Timer timer;
	/**
	 * Milliseconds gathered since the last whole second, in steps of 20; kept while paused, so a
	 * partial second carries over.
	 */
	private int timeInternal;
	/**
	 * Whole seconds shown as total elapsed time; second 0 of an entry is not counted.
	 */
	private int spendTime = 0;
	// 标志位属性
	private boolean isjumpToTargetAction = false;// 是否跳到指定的动作

	// 控制button
	private ImageButton detailBtn;// 详情按钮
	/**
	 * Shown while the workout runs and tapped to pause; PlayTimerTask counts only while it is
	 * visible.
	 */
	private ImageButton playBtn;// 播放按钮
	/**
	 * Shown while paused and tapped to resume.
	 */
	private ImageButton pauseBtn;// 暂停按钮

	// 底部进度条
	private ProgressBar progressBar;
	// 完成条目
	private int caloriesValue = 0;
	/**
	 * Exercise entries found in DataManager across all circuits, REST entries excluded; sent to
	 * FinishActivity.
	 */
	private int exerciseCount = 0;
	private int minuteCount = 0;
	// 信息动画属性
	private RelativeLayout blurBackgroundLayout;
	private RelativeLayout blurLayout;
	private ImageView blurImageView;
	/**
	 * True until startExercise runs; onResume uses it to choose how to treat the banner ad.
	 */
	private boolean isReadying = true;
	private FrameLayout gameLayout;
	private GifView gifView;
	private ImageView lastGifView;
	// popup
	private PopupWindow exitPopupWindow;

	/**
	 * Holds the activity weakly, so queued second messages do not keep a destroyed activity alive;
	 * once it is gone, messages are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<PlayingActivity> mActivity;

		public MyHandler(PlayingActivity activity) {
			mActivity = new WeakReference<PlayingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final PlayingActivity activity = mActivity.get();
			super.handleMessage(msg);
			if (activity != null) {
				// what carries the second number set by excuteTimeTask, which is 1 or more.
				if (msg.what >= 0) {
					activity.playSound(msg.what);
				}
			}
		}
	}

	/**
	 * Created in onCreate on the main thread, so playSound always runs there.
	 */
	private MyHandler handler;// 播放声音handler

	Vibrator vibrator;// 震动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns false nothing else is set up, which is why onDestroy checks each
		// object for null.
		if (!Helper.initActivity(savedInstanceState, this)) {
			return;
		}

		Helper.setWindowStatusBarWithBlack(PlayingActivity.this);

		// initData returns false only when the workoutItemData extra is missing.
		if (!initData()) {
			finish();
			return;
		}

		isReadying = true;

		// Order matters: initSoundPool and loadContext read the lists initData builds, and handler
		// must exist before preparePlay leads on to startAction and playSound.
		initVibrator();
		initSoundPool();
		loadContext();
		handler = new MyHandler(this);
		preparePlay();
	}

	/**
	 * Vibrator初始化
	 */
	private void initVibrator() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 开始震动
	 */
	private void startShock() {
		// One 500 ms vibration for each countdown number.
		vibrator.vibrate(500);
	}

	/**
	 * 初始化SoundPool
	 */
	public void initSoundPool() {
		// Up to three streams at once on the music stream.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// Clip loading runs on an io thread; both consumers are empty, so the work is done only
		// through the fields putSound fills.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				if (!e.isDisposed()) {
					putSound();
					e.onNext(true);
					e.onComplete();
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) {
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
			}
		});
	}

	/**
	 * soundPool load声音
	 */
	private void putSound() {
		soundMap = new SparseIntArray(workoutItemData.getExercises().size());
		soundTimeList = new ArrayList<Integer>();
		for (int i = 0; i < workoutItemData.getExercises().size(); i++) {
			if (DataManager.getExerciseItemData(workoutItemData.getExercises().get(i).getId()) != null) {
				String exerciseName = exerciseList.get(i).getSound();
				// Drops the extension, e.g. "jump.mp3" becomes "jump", to match the raw resource
				// name.
				exerciseName = exerciseName.substring(0, exerciseName.indexOf("."));
				// Full "package:raw/name" form, so no separate type or package argument is given;
				// returns 0 when no such resource exists.
				int soundID = getResources().getIdentifier(this.getPackageName() + ":raw/" + exerciseName, null, null);
				if (soundID == 0) {// 没有找到该资源
					// No clip: pool id 0 plays nothing, and the entry keeps keys and durations
					// in step with the playback list.
					soundMap.put(i, 0);
					soundTimeList.add(0);
					continue;
				}
				int soundPoolID = soundPool.load(PlayingActivity.this, soundID, 5);
				soundMap.put(i, soundPoolID);// 放到soundpool中
				// playSound uses this length to keep the per-second tick quiet while the name is
				// being spoken.
				int soundTime = SoundManager.getSoundDuration(PlayingActivity.this, soundID);
				soundTimeList.add(soundTime);// 提示音长度
			}
		}

		int total = soundTimeList.size();
		// Copies the first circuit for every later one, after a REST placeholder with length 1 and
		// sound 0. With three clips and two circuits the lengths become [d0, d1, d2, 1, d0, d1,
		// d2] and soundMap gets keys 0 to 6, key 3 holding 0; soundMap.size() is the next free key
		// while the keys stay contiguous.
		for (int i = 1; i < circuitNumber; i++) {
			soundTimeList.add(1);
			soundMap.put(soundMap.size(), 0);// 休息项占位
			// 按序添加
			for (int j = 0; j < total; j++) {
				soundTimeList.add(soundTimeList.get(j));
				soundMap.put(soundMap.size(), soundMap.get(j));
			}
		}
	}

	/**
	 * 加载上下文
	 */
	public void loadContext() {
		if (DensityUtil.isPad(this)) {
			setContentView(R.layout.activity_playing_pad);
		} else {
			setContentView(R.layout.activity_playing);
		}

		detailBtn = (ImageButton) findViewById(R.id.ib_details_activity_playing);
		pauseBtn = (ImageButton) findViewById(R.id.ib_pause_activity_playing);
		playBtn = (ImageButton) findViewById(R.id.ib_play_activity_playing);
		gifView = (GifView) findViewById(R.id.iv_gif_view);
		// 设置padding，直接脚踝位置
		gifView.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.y10));
		lastGifView = (ImageView) findViewById(R.id.iv_last_gif_view);

		curActionTextView = (TextView) findViewById(R.id.tv_currentAction_activity_playing);
		DensityUtil.setAirbnbCerealBold(curActionTextView, this);
		curStateTextView = (TextView) findViewById(R.id.tv_state_activity_playing);
		DensityUtil.setAirbnbCerealBook(curStateTextView, this);
		showSpendTimeTextView = (TextView) findViewById(R.id.tv_time_activity_playing);
		DensityUtil.setAirbnbCerealBook(showSpendTimeTextView, this);
		showSpendTimeTextView.setText("00:00");
		showExerciseTimeTextView = (TextView) findViewById(R.id.tv_progresstime_activity_playing);
		DensityUtil.setAirbnbNumber(showExerciseTimeTextView, this);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// 10000 steps give getProgressValue four decimal places of the whole workout.
		progressBar.setMax(10000);
		progressBar.setProgress(0);

		gameLayout = (FrameLayout) findViewById(R.id.play_game_layout);
		blurBackgroundLayout = (RelativeLayout) findViewById(R.id.blur_background);
		blurLayout = (RelativeLayout) findViewById(R.id.rl_blur_layout);
		blurImageView = (ImageView) findViewById(R.id.iv_blur_image);
		readyTextView = (TextView) findViewById(R.id.ready_time_number);
		readyTextView.setVisibility(View.INVISIBLE);
		DensityUtil.setAirbnbCerealMedium(readyTextView, this);

		// 声音设置窗口
		settingSoundView = (SettingSoundView) findViewById(R.id.setting_sound_view);
		settingSoundView.setPlayingActivity(this);
		settingSoundView.setVisibility(View.INVISIBLE);

		// 延迟
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				excuteBlend();
			}
		}, 500);
		// Fills the ready screen with the first entry's ready time and name before the countdown
		// runs.
		restTime = workoutItemExerciseDataList.get(0).getGet_ready();
		if (workoutItemData.getType().equals("Custom") && workoutItemData.getWorkoutRestTime() != null) {
			restTime = workoutItemData.getWorkoutRestTime().intValue();// 自定义时用此数值
		}
		curStateTextView.setText(R.string.get_ready);
		showExerciseTimeTextView.setText(Helper.getTimeStr(restTime));
		curActionTextView.setText(exerciseList.get(0).getName());
	}

	/**
	 * 执行高斯模糊
	 */
	private void excuteBlend() {
		// 添加高斯模糊效果
		RenderScriptGaussianBlur rsgBlur = new RenderScriptGaussianBlur(PlayingActivity.this);
		// Low-quality drawing cache of the game area, blurred with radius 25 and shown behind the
		// countdown.
		gameLayout.setDrawingCacheEnabled(true);
		gameLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		Bitmap bitmap = gameLayout.getDrawingCache();
		blurImageView.setImageBitmap(rsgBlur.gaussianBlur(25, bitmap));
	}

	/**
	 * 准备开始播放
	 */
	@SuppressLint("CheckResult")
	private void preparePlay() {
		// With an empty exerciseList nothing is scheduled, so the countdown never starts.
		if (exerciseList.size() > 0) {
			if (DensityUtil.isPad(this)) {
				setGif(exerciseList.get(0).getGif_pad());
			} else {
				setGif(exerciseList.get(0).getGif_phone());
			}
			progressBar.setProgress(0);
			// Preferences are read on an io thread; readyStart runs on the main thread only after
			// the settings fields are set, so the first playSound call sees them.
			Observable.create(new ObservableOnSubscribe<Boolean>() {
				@Override
				public void subscribe(ObservableEmitter<Boolean> emitter) {
					if (!emitter.isDisposed()) {
						getSharedPreferences(ContastPool.REST_TIME, MODE_PRIVATE);
						isResetSetting = getSharedPreferences(ContastPool.IS_RESET, MODE_PRIVATE).getBoolean(ContastPool.IS_RESET_DATA, true);
						isPlayCountSecondSound = getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, MODE_PRIVATE).getBoolean(ContastPool.COUNT_SECONDS_DATA,
								false);
						SharedPreferences shared = getApplicationContext().getSharedPreferences(ContastPool.SETTING, MODE_PRIVATE);
						isPlayVoiceGuidSound = shared.getBoolean(ContastPool.VOICE_GUID_DATA, true);
						isPlayHalfWaySound = shared.getBoolean(ContastPool.HALF_WAY_DATA, true);
						volume = shared.getFloat(ContastPool.VOLUME_DATA, 1.0f);
						emitter.onNext(isResetSetting);
						emitter.onComplete();
					}
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) {
					readyStart();
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) {
				}
			});
		}
	}

	/**
	 * Every overload does nothing when workoutItemData is null, and otherwise sends a Bundle and a
	 * matching log line to EventsHelper.
	 */
	private void sendWorkoutEvent(String action, String exercise_name) {
		if (workoutItemData != null) {
			Bundle params = new Bundle();
			params.putString("workout_name", workoutItemData.getName());
			params.putString("exercise_name", exercise_name);
			String log = action + " | " + "workout_name=" + workoutItemData.getName() + " | " + "exercise_name=" + exercise_name;
			EventsHelper.getInstance().sendEventAndLog(action, params, log);
		}
	}

	private void sendWorkoutEvent(String action) {
		if (workoutItemData != null) {
			Bundle params = new Bundle();
			String log = "" + action;
			EventsHelper.getInstance().sendEventAndLog(action, params, log);
		}
	}

	private void sendWorkoutEvent(String action, String workout_type, String exercise_name) {
		if (workoutItemData != null) {
			Bundle params = new Bundle();
			params.putString("workout_type", workout_type);
			params.putString("workout_name", workoutItemData.getName());
			params.putString("exercise_name", exercise_name);
			String log = action + " | " + "workout_type=" + workout_type + " | " + "workout_name=" + workoutItemData.getName() + " | " + "exercise_name="
					+ exercise_name;
			EventsHelper.getInstance().sendEventAndLog(action, params, log);
		}
	}

	private void sendWorkoutEvent(String action, String workout_type, String time, String calories) {
		if (workoutItemData != null) {
			Bundle params = new Bundle();
			params.putString("workout_type", workout_type);
			params.putString("workout_name", workoutItemData.getName());
			params.putString("time", time);
			params.putString("calories", calories);
			String log = action + " | " + "workout_type=" + workout_type + " | " + "workout_name=" + workoutItemData.getName() + " | " + "time=" + time
					+ " | " + "calories=" + calories;
			EventsHelper.getInstance().sendEventAndLog(action, params, log);
		}
	}

	/***
	 * 准备播放
	 */
	private void readyStart() {
		// Fires at once and then every second; ReadPlayTimeTask ends it after the fourth run.
		readyTimer = new Timer("READY PLAY");
		readyTimer.schedule(new ReadPlayTimeTask(), 0, 1000);
	}

	/**
	 * 获取运动的总的时长！
	 */
	public int getWorkTotalTime() {
		// Adds ready and action time over all entries, REST included. Custom rest 10 s, three 30 s
		// exercises, two circuits: 6 × (10 + 30) + (10 + 0) = 250 seconds.
		int time = 0;
		int restTime = 0;
		if (workoutItemData.getType().equals("Custom") && workoutItemData.getWorkoutRestTime() != null) {
			restTime = workoutItemData.getWorkoutRestTime().intValue();// 自定义时用此数值
		}

		for (int i = 0; i < workoutItemExerciseDataList.size(); i++) {
			// 组之间
			int get_ready = workoutItemExerciseDataList.get(i).getGet_ready();
			// A Custom rest time of 0 keeps each entry's own get_ready.
			if (restTime > 0) {
				get_ready = restTime;
			}
			time = time + get_ready + workoutItemExerciseDataList.get(i).getTime_span();
		}
		return time;
	}

	/**
	 * 开始开启动作
	 */
	public void startExercise() {

		// After one second the ads_banner event is sent.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				AdsManager.getInstance(PlayingActivity.this);
				AdType.AdTypeBannerAds.getValue();
				// 添加 ads 统计
				EventsHelper.getInstance().sendEvent("ads_banner");

			}
		}, 1000);

		Helper.setWindowStatusBarWithGreen(PlayingActivity.this);
		Helper.setStatusBarMode(this, false);

		isReadying = false;
		// Hides the blurred countdown overlay.
		blurBackgroundLayout.setVisibility(View.INVISIBLE);
		blurLayout.setVisibility(View.INVISIBLE);
		// playBtn visible means running, so the timer may count from the start.
		playBtn.setVisibility(View.VISIBLE);
		pauseBtn.setVisibility(View.INVISIBLE);

		curActionIndex = 0;
		totalWorkoutTime = getWorkTotalTime();
		// 发送音乐
		startAction();
		timer = new Timer("PLAY");
		// A 20 ms period means 50 runs of excuteTimeTask per second.
		timer.schedule(new PlayTimerTask(), 0, 20);
	}

	/**
	 * 改变详情按钮的是否可以用
	 */

	private void changeDetailBtnState() {
		// Hides the how-to button on the REST entry.
		if (exerciseList.get(curActionIndex).getName().equals("REST")) {
			detailBtn.setVisibility(View.INVISIBLE);
		} else {
			detailBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开始动作，首先设置gif 设置倒计时，gif，以及声音
	 */
	public void startAction() {
		changeDetailBtnState();
		if (DensityUtil.isPad(this)) {
			setGif(exerciseList.get(curActionIndex).getGif_pad());
		} else {
			setGif(exerciseList.get(curActionIndex).getGif_phone());
		}

		synchronized (this) {
			// Under the timer thread's lock, so no second of the previous item is counted or
			// still queued for this one.
			timeInternal = 0;
			excuteTime = 0;
			handler.removeCallbacksAndMessages(null);
		}
		restTime = workoutItemExerciseDataList.get(curActionIndex).getGet_ready();// 獲取準備時間
		if (workoutItemData.getType().equals("Custom") && workoutItemData.getWorkoutRestTime() != null) {
			restTime = workoutItemData.getWorkoutRestTime().intValue();// 自定义时用此数值
		}

		// 0 for REST entries.
		actionTime = workoutItemExerciseDataList.get(curActionIndex).getTime_span();
		curStateTextView.setText(R.string.get_ready);
		showExerciseTimeTextView.setText(Helper.getTimeStr(restTime));
		// The animator is paused first so it cannot keep moving the bar after this direct set.
		stopProgressAnimation();
		progressBar.setProgress(getProgressValue(excuteTime));
		// Handles second 0 right away; the timer only posts seconds from 1 upward.
		playSound(excuteTime);
	}

	/** 停止progress动画 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void stopProgressAnimation() {
		// ValueAnimator.pause needs API 19.
		if (mValueAnimator != null) {
			mValueAnimator.pause();
		}
	}

	private int stringToInt(String str) {
		return Integer.parseInt(str);
	}

	/**
	 * 改变整体运动的总时长
	 */

	private void updateSpendTotalTime() {
		spendTime = spendTime + 1;
		showSpendTimeTextView.setText(Helper.getTimeStr(spendTime));
	}

	private SettingSoundView settingSoundView;

	class PlayTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread; nothing is counted while paused or once the index has
			// passed the last entry.
			if (playBtn.getVisibility() == View.VISIBLE && curActionIndex < exerciseList.size()) {
				excuteTimeTask();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Outside the countdown only AdsManager.getInstance is called; during the countdown the
		// banner ad is removed.
		if (!isReadying) {
			AdsManager.getInstance(this);
			AdType.AdTypeBannerAds.getValue();
			return;
		} else {
			AdsManager.getInstance(this).removeAd(AdType.AdTypeBannerAds.getValue());
			return;
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.i("LOG", "onDestroy");

		// The timers are cancelled first so no task posts another second after the handler queue
		// is emptied below.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (readyTimer != null) {
			readyTimer.cancel();
			readyTimer = null;
		}

		// 初始化失败时这些对象可能尚未创建
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (soundMap != null) {
			soundMap.clear();
		}

		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}

	class ReadPlayTimeTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so UI work is posted to the main thread.
			readyExcuteCount++;
			// Runs 0, 1, 2 show 3, 2, 1 with a vibration each; run 3 stops the timer and begins
			// the workout; later runs would do nothing.
			if (readyExcuteCount < 3) {
				readyTextView.post(new Runnable() {
					public void run() {
						readyTextView.setText(String.valueOf(3 - readyExcuteCount));
						readyTextView.setVisibility(View.VISIBLE);
						startShock();
					}
				});
			} else if (readyExcuteCount == 3) {
				runOnUiThread(new Runnable() {
					public void run() {
						readyTimer.cancel();
						readyTimer = null;
						startExercise();
					}
				});
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private boolean initData() {
		exerciseList.clear();
		// Defaults to 1 round; a negative stored value also becomes 1.
		circuitNumber = getSharedPreferences(ContastPool.CIRCUIT, MODE_PRIVATE).getInt(ContastPool.CIRCUIT_DATA, 1);
		if (circuitNumber < 0) {
			circuitNumber = 1;
		}

		WorkoutItemData workoutItemData = (WorkoutItemData) getIntent().getSerializableExtra("workoutItemData");
		if (workoutItemData == null) {
			return false;
		}
		this.workoutItemData = workoutItemData;
		// A Custom workout's own circuit count replaces the stored one.
		if (workoutItemData.getType().equals("Custom") && workoutItemData.getCircuit() != null) {
			circuitNumber = workoutItemData.getCircuit().intValue();// 自定义时用此数值
		}

		int totalTime = 0;
		float caloses = 0.0f;
		// Builds every round in full; with three exercises and two circuits the lists hold 3 +
		// REST + 3 = 7 entries.
		for (int i = 0; i < circuitNumber; i++) {
			for (int j = 0; j < workoutItemData.getExercises().size(); j++) {
				WorkoutItemExerciseData iExerciseData = workoutItemData.getExercises().get(j);// 某项结果
				workoutItemExerciseDataList.add(iExerciseData);
				ExerciseItemData exerciseItemData = DataManager.getExerciseItemData(iExerciseData.getId());
				if (exerciseItemData != null) {
					exerciseList.add(exerciseItemData);
					exerciseCount++;
					// Calories and time come from the first round only; the round count is applied
					// at the end.
					if (i == 0) {
						// Calorie value scaled by time_span / 30: calorie 5 over 45 s adds 7.5.
						caloses = caloses + exerciseItemData.getCalorie() * iExerciseData.getTime_span() * 1.0f / 30.0f;
						totalTime = totalTime + iExerciseData.getTime_span();
					}
				}
			}
			// 组之间插入休息项
			if (i + 1 < circuitNumber) {
				// REST entry: 30 s ready phase, no action phase, no side switch.
				ExerciseItemData exerciseData = DataManager.getExerciseItemData("REST");
				WorkoutItemExerciseData restIItemExerciseData = new WorkoutItemExerciseData();
				restIItemExerciseData.setGet_ready(30);
				restIItemExerciseData.setId(exerciseData.getId());
				restIItemExerciseData.setSwitch_side(false);
				restIItemExerciseData.setTime_span(0);
				workoutItemExerciseDataList.add(restIItemExerciseData);
				exerciseList.add(exerciseData);
			}
		}
		// Math.round on seconds / 60, so 90 s gives 2 minutes.
		caloriesValue = Math.round(caloses);
		minuteCount = Math.round(totalTime * 1.0f / 60);

		// Non-Custom workouts take calories and minutes from the workout itself. Custom adds the
		// rest time, if it has one: 3 exercises with 20 s rest add 60 / 60 = 1 minute, truncated.
		if (!workoutItemData.getType().equals("Custom")) {
			caloriesValue = workoutItemData.getCalorie();
			minuteCount = workoutItemData.getTime();
		} else if (workoutItemData.getWorkoutRestTime() != null) {
			minuteCount = minuteCount + (int) (workoutItemData.getExercises().size() * workoutItemData.getWorkoutRestTime() * 1.0f / 60);
		}
		// Custom, three 40 s exercises of calorie 4, 20 s rest, two circuits: 16 calories and 2 +
		// 1 = 3 minutes, doubled to 32 and 6.
		caloriesValue = circuitNumber * caloriesValue;
		minuteCount = circuitNumber * minuteCount;
		return true;
	}

	/**
	 * 初始化提示框 准备画面堆
	 */
	private void initExitPopup(final boolean isExit) {

		View popupView = null;

		if (DensityUtil.isPad(this)) {
			popupView = LayoutInflater.from(PlayingActivity.this).inflate(R.layout.popup_ready_pad, null);
		} else {
			popupView = LayoutInflater.from(PlayingActivity.this).inflate(R.layout.popup_ready, null);
		}

		// Built once on first show and cached in exitPopupWindow.
		exitPopupWindow = Helper.createPopup(popupView);

		TextView titleTextView = (TextView) popupView.findViewById(R.id.tv_getReady_popup_workout);
		DensityUtil.setAirbnbCerealBold(titleTextView, this);
		TextView contentTextView = (TextView) popupView.findViewById(R.id.tv_content_popup_workout);
		DensityUtil.setAirbnbCerealLight(contentTextView, this);
		TextView readyTextView = (TextView) popupView.findViewById(R.id.tv_ready_popup_workout);
		DensityUtil.setAirbnbCerealBook(readyTextView, this);
		TextView needMoreTextView = (TextView) popupView.findViewById(R.id.tv_needmore_popup_workout);
		DensityUtil.setAirbnbCerealBook(needMoreTextView, this);
		// 设置文本信息
		if (isExit) {
			titleTextView.setText(getResources().getString(R.string.stop));
			contentTextView.setText(getResources().getString(R.string.content_popup_back));
			readyTextView.setText(getResources().getString(R.string.yes));
			needMoreTextView.setText(getResources().getString(R.string.no));
		} else {
			titleTextView.setText(getResources().getString(R.string.title_popup_feedback));
			contentTextView.setText(getResources().getString(R.string.content_popup_another));
			readyTextView.setText(getResources().getString(R.string.ok));
			needMoreTextView.setText(getResources().getString(R.string.not_now));
		}

		RelativeLayout readyRelativeLayout = (RelativeLayout) popupView.findViewById(R.id.rl_ready_popup_workout);
		RelativeLayout needmoreRelativeLayout = (RelativeLayout) popupView.findViewById(R.id.rl_needmore_popup_workout);
		// Confirm button: sends workout_quit with the current exercise name, "custom" or " " as
		// type, then returns home.
		readyRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (exitPopupWindow != null) {
					exitPopupWindow.dismiss();
				}

				// 是否退出
				if (isExit) {
					if (workoutItemData.getType() != null && workoutItemData.getType().equals("Custom")) {
						if (curActionIndex < exerciseList.size()) {
							String name = exerciseList.get(curActionIndex).getName();
							sendWorkoutEvent("workout_quit", "custom", name);
						}
					} else {
						if (curActionIndex < exerciseList.size()) {
							String name = exerciseList.get(curActionIndex).getName();
							sendWorkoutEvent("workout_quit", " ", name);
						}
					}
					gotoMain();
				} else {
					oneMoreTime();
				}
			}
		});

		// Cancel button only closes the popup in exit mode; playback stays paused until the resume
		// button is tapped.
		needmoreRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (exitPopupWindow != null) {
					exitPopupWindow.dismiss();
				}

				if (!isExit) {
					gotoMain();
				}
			}
		});

		// Undoes the 0.4 dimming from showBackPopup.
		exitPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				exitPopupWindow.setFocusable(true);
				setWindowNotAlphaPoint();
			}
		});
	}

	private void oneMoreTime() {

	}

	@Override
	public void onBackPressed() {
	}

	/**
	 * Opens MainActivity and closes this screen with a left-to-right slide.
	 */
	public void gotoMain() {
		Intent gotoMainIntent = new Intent(PlayingActivity.this, MainActivity.class);
		startActivity(gotoMainIntent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * 设置屏幕透明度
	 */
	private void setWindowAlphaPoint4() {
		// Dims the whole window while the exit popup is shown.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 去掉屏幕透明度
	 */
	private void setWindowNotAlphaPoint() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 设置Gif
	 */
	private void setGif(String gif) {
		gifView.setMovieResource(PlayingActivity.this, gif);
	}

	/**
	 * 暂停声音
	 */
	private void pauseSound() {
		// Only the latest stream of each pool is tracked, so an earlier clip still sounding is not
		// paused.
		if (playResult != 0) {
			soundPool.pause(playResult);// 暂停名字
		}
		if (playSystemResult != 0) {
			SoundManager.soundPool.pause(playSystemResult);// 暂停系统提示音
		}
	}

	/**
	 * 恢复声音
	 */
	private void resumeSound() {
		if (playResult != 0) {
			soundPool.resume(playResult);// 回复名字
		}
		if (playSystemResult != 0) {
			SoundManager.soundPool.resume(playSystemResult);// 恢复系统提示音
		}
	}

	// 改变ui界面为暂停状态
	public void pause() {
		// Hiding playBtn is what halts PlayTimerTask; sounds are paused separately.
		playBtn.setVisibility(View.INVISIBLE);
		pauseBtn.setVisibility(View.VISIBLE);
	}

	// 改变ui界面为播放状态
	public void play() {
		playBtn.setVisibility(View.VISIBLE);
		pauseBtn.setVisibility(View.INVISIBLE);
	}

	private void setDetailsBtnVisibility(int visibility) {
	}

	/**
	 * 设置声音界面的显示
	 * 
	 * @param isShowSettingSoundView
	 *            true为显示 false为消失
	 */
	public void showSettingSoundView(boolean isShowSettingSoundView) {
		// Recolours the status bar on API 21 and above while the sound settings panel is shown or
		// hidden.
		if (isShowSettingSoundView) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.sound_setting_black_color));
			}
			// On API 23 and above the light status bar flag is also set, giving dark icons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.sound_setting_black_color));
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}

			settingSoundView.setVisibility(View.VISIBLE);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.color_top));
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.home_bt_font_color));
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			settingSoundView.setVisibility(View.INVISIBLE);
			// Resumes only when playback was running before the panel opened.
			if (isPlayRunnning) {
				isPlayRunnning = true;

				play();
				resumeSound();
			}
		}
	}

	private boolean isPlayRunnning = true;
	private boolean isResetSetting;

	@Override
	public void onClick(View v) {
		// Buttons not listed here do nothing in this method.
		switch (v.getId()) {
		case R.id.ib_next_activity_playing:
			// On the last entry Next changes nothing; otherwise it moves on and restarts that
			// entry at second 0.
			if (curActionIndex >= exerciseList.size() - 1) {
				curActionIndex = exerciseList.size() - 1;
			} else {
				curActionIndex++;
				pauseSound();
				isjumpToTargetAction = true;
				startAction();

				if (curActionIndex < exerciseList.size()) {
					String name = exerciseList.get(curActionIndex).getName();
					sendWorkoutEvent("workout_controls_next", name);
				}
			}
			break;
		case R.id.ib_last_activity_playing:
			// Back restarts the previous entry, or the current one when already at index 0.
			pauseSound();
			isjumpToTargetAction = true;
			if (curActionIndex <= 0) {
				curActionIndex = 0;
			} else {
				curActionIndex--;
			}
			startAction();

			if (curActionIndex < exerciseList.size()) {
				String name = exerciseList.get(curActionIndex).getName();
				sendWorkoutEvent("workout_controls_back", name);
			}
			break;
		case R.id.ib_details_activity_playing:
			// Pauses before opening the exercise's how-to video.
			isPlayRunnning = false;
			pause();
			pauseSound();

			sendWorkoutEvent("workout_controls_howto", exerciseList.get(curActionIndex).getName());

			startActivity(new Intent(this, PlayVideoActivity.class).putExtra("exerciseItemData", exerciseList.get(curActionIndex)));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.ib_play_activity_playing:
			// 暂停
			isPlayRunnning = false;
			pause();
			pauseSound();

			sendWorkoutEvent("workout_controls_pause", exerciseList.get(curActionIndex).getName());
			break;
		case R.id.ib_voice_activity_playing:

			sendWorkoutEvent("workout_controls_volume");

			// Pauses only a running workout; showSettingSoundView(false) resumes it.
			if (isPlayRunnning) {
				pause();
				pauseSound();
			}
			showSettingSoundView(true);
			break;
		case R.id.ib_pause_activity_playing:
			// Resumes UI and both tracked streams; the timer continues from the saved partial
			// second.
			isPlayRunnning = true;
			play();
			resumeSound();
			break;
		case R.id.ib_exit_activity_playing:
			// The only caller, so the cached popup is always built in exit mode.
			showBackPopup(true);
			break;
		}
	}

	/** 不再显示对话框 */
	private void noThinks() {
		setNoThinks();
		Bundle params = new Bundle();
		params.putString("user_choice", "no");
		EventsHelper.getInstance().sendEventAndLog("popup_rateus", params, "popup_rateus user_choice:  no");
		finish();
	}

	/**
	 * 长期不显示对话框
	 */
	private void setNoThinks() {
		Scheduler.Worker worker = Schedulers.io().createWorker();
		worker.schedule(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.TOUCH_THANKS, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(ContastPool.TOUCH_THANKS, true);
				editor.apply();
				worker.dispose();
			}
		});
	}

	/** 稍后决定 */
	private void later() {
		setLaterValue();
		Bundle params = new Bundle();
		params.putString("user_choice", "maybe");
		EventsHelper.getInstance().sendEventAndLog("popup_rateus", params, "popup_rateus user_choice:  maybe");
		finish();
	}

	/** 稍后决定 */
	private void setLaterValue() {
		Scheduler.Worker worker = Schedulers.io().createWorker();
		worker.schedule(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.LATER, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(ContastPool.RATE_TYPE, 2);
				editor.putInt(ContastPool.RATE_MONTH, Calendar.getInstance().get(Calendar.MONTH));
				editor.putInt(ContastPool.RATE_DAY, Calendar.getInstance().get(Calendar.DATE));
				editor.putBoolean(ContastPool.RATE_LATER, false);
				editor.apply();
				worker.dispose();
			}
		});
	}

	/**
	 * 评价我们
	 */
	private void rateUs() {
		setRateUsValue();
		Bundle params = new Bundle();
		params.putString("user_choice", "yes");
		EventsHelper.getInstance().sendEventAndLog("popup_rateus", params, "popup_rateus--user_choice:  yes");
		RateUtil.jumpAppHomePage(this);
		finish();
	}

	/**
	 * 评价我们
	 */
	private void setRateUsValue() {
		Scheduler.Worker worker = Schedulers.io().createWorker();
		worker.schedule(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.TOUCH_RATE_US, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(ContastPool.TOUCH_RATE_US, true);
				editor.apply();
				worker.dispose();
			}
		});
	}

	/***
	 * 执行timeTask
	 */
	public synchronized void excuteTimeTask() {
		// 50 calls of 20 ms make one second; the check is under this object's lock, shared with
		// startAction's reset.
		timeInternal = timeInternal + 20;// 累加时间
		if (timeInternal >= 1000) {// 间隔1是否到达
			Log.v("~~~~~~~~~", "执行子线程逻辑start");
			timeInternal = 0;
			excuteTime = excuteTime + 1;
			Message message = Message.obtain();
			message.what = excuteTime;
			// Each whole second goes to the main thread as a message whose what is the new second
			// count.
			handler.sendMessage(message);
		}
	}

	/***
	 * 播放声音
	 */
	private void playSound(int value) {
		// 更新数据事件
		if (value > 0) {
			// Second 0 comes from startAction, so skipping or restarting an entry does not add
			// extra elapsed time.
			updateSpendTotalTime();
		}

		// 更新进度条
		int progress = progressBar.getProgress();
		int toProgress = getProgressValue(value);
		// Forward moves animate; when the target is not higher, as after stepping back, the bar is
		// set directly.
		if (progress < toProgress) {
			setProgressAnimation(progressBar, getProgressValue(value));
		} else {
			progressBar.setProgress(getProgressValue(value));
		}
		// 正式开始
		if (value < restTime) {// get_ready好时间没有到
			// restTime 10 at value 3 shows 7 seconds left.
			int totalTime = restTime - value;
			showExerciseTimeTextView.setText(Helper.getTimeStr(totalTime));
			// True when a voice cue covers this second; if none does, the per-second countdown
			// tick plays.
			boolean isPlaySoundItem = false;
			if (value == 0) {
				// A REST entry shows the next entry's name; a normal entry shows the get-ready
				// text.
				if (actionTime == 0) {
					if ((curActionIndex + 1) < exerciseList.size()) {
						String nextCurrentName = exerciseList.get(curActionIndex + 1).getName();
						curStateTextView.setText(("Next Up: " + nextCurrentName));
					} else {
						curStateTextView.setText("Next Up: Workout Complete!");
					}
				} else {
					curStateTextView.setText(R.string.get_ready);
				}

				// Index 0 and the first item of each later circuit (every n + 1 items, n exercises
				// plus the REST entry) get the get-ready voice.
				// Other items get the rest or switch-side cue; after a manual skip, only a rest
				// item gets the rest cue.
				if ((curActionIndex == 0)
						|| (curActionIndex > 1 && ((curActionIndex % (workoutItemData.getExercises().size() + 1)) == 0))) {
					// With three exercises per circuit the entries are 0–2, REST at 3, then 4–6,
					// so indices 0 and 4 take this branch (4 % 4 == 0).
					if (isPlayVoiceGuidSound) {
						playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.get_ready, volume, isPlayVoiceGuidSound);
						isPlaySoundItem = true;
					}
				} else {
					if (isjumpToTargetAction) {
						if (actionTime == 0) {
							playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.rest, volume, isPlayVoiceGuidSound);
						}
					} else {
						if (workoutItemExerciseDataList.get(curActionIndex).getSwitch_side()) {// 动作切换
							playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.switchSide, volume, isPlayVoiceGuidSound);
						} else {
							playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.rest, volume, isPlayVoiceGuidSound);
						}
					}
					isPlaySoundItem = true;
				}
				curActionTextView.setText(exerciseList.get(curActionIndex).getName());
			}
			// 提示即将开始
			if (value == 1 && isPlayVoiceGuidSound) {
				// Second 1 of the ready phase plays the next-step cue.
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.nextStep, volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}

			// Second 2 speaks a name: for REST the following entry's, else the current one's.
			if (value == 2) {
				// 播放动作名称
				if (actionTime == 0) {
					if ((curActionIndex + 1) < exerciseList.size()) {
						playResult = SoundManager.playMediaSound(soundPool, soundMap.get(curActionIndex + 1), volume, isPlayVoiceGuidSound);
					}
				} else {
					playResult = SoundManager.playMediaSound(soundPool, soundMap.get(curActionIndex), volume, isPlayVoiceGuidSound);
				}
				if (isPlayVoiceGuidSound) {
					isPlaySoundItem = true;
				}
			}

			// Keeps the tick quiet from second 2 through second 2 plus the name clip's stored
			// length, which is treated here as seconds.
			if (value <= soundTimeList.get(curActionIndex) + 2 && isPlayVoiceGuidSound) {
				isPlaySoundItem = true;
			}

			// 播放3,2,1
			if (value == restTime - 3 && isPlayVoiceGuidSound) {
				// With restTime 10 the three, two and one cues fall on seconds 7, 8 and 9.
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.three, volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}
			if (value == restTime - 2 && isPlayVoiceGuidSound) {
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.two, volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}
			if (value == restTime - 1 && isPlayVoiceGuidSound) {
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.one, volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}
			// The tick is played with isPlayCountSecondSound as its play flag.
			if (!isPlaySoundItem) {
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.countdown, volume, isPlayCountSecondSound);
			}
		} else if (value < restTime + actionTime) {// 是否产生变化
			// 判断是否为第一个数
			int totalTime = restTime + actionTime - value;
			showExerciseTimeTextView.setText(Helper.getTimeStr(totalTime));
			boolean isPlaySoundItem = false;
			// Start of the action phase: plays the begin cue and shows the next entry.
			if (value == restTime) {// 动作开始执行
				if ((curActionIndex + 1) < exerciseList.size()) {
					String nextCurrentName = exerciseList.get(curActionIndex + 1).getName();
					curStateTextView.setText("Next Up: " + Helper.changStrFirstToUppper(nextCurrentName));
				} else {
					curStateTextView.setText("Next Up: Workout Complete!");
				}
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.begin, volume, isPlayVoiceGuidSound);
			}
			// restTime 10, actionTime 30 with voice guidance on: begin at 10, ding at 11, name at
			// 12, halfway at 25, three-two-one at 37–39, next entry at 40. With voice guidance
			// off, the ding plays at 10 when the count-seconds setting is on.
			int valueReal = isPlayVoiceGuidSound ? 1 : 0;
			if (value == (restTime + valueReal) && (isPlayVoiceGuidSound || isPlayCountSecondSound)) {
				// 播放叮叮声

				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.ding, volume,
						(isPlayVoiceGuidSound || isPlayCountSecondSound));
				isPlaySoundItem = true;
			}

			if (value == (restTime + valueReal + 1) && isPlayVoiceGuidSound) {
				// 播放名字
				playResult = SoundManager.playMediaSound(soundPool, soundMap.get(curActionIndex), volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}

			// Silences the tick while the name clip is expected to be playing.
			if (value <= restTime + valueReal + 1 + soundTimeList.get(curActionIndex) && isPlayVoiceGuidSound) {// 是否为语音提示
				isPlaySoundItem = true;
			}

			// Integer division: actionTime 25 puts halfway at restTime + 12.
			if (value == restTime + actionTime / 2 && isPlayHalfWaySound) {
				// 是否播放halfway
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.halfwaythere, volume, isPlayHalfWaySound);
				isPlaySoundItem = true;
			}

			// 播放3,2,1
			if (value == restTime + actionTime - 3 && isPlayVoiceGuidSound) {
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.three, volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}
			if (value == restTime + actionTime - 2 && isPlayVoiceGuidSound) {
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.two, volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}
			if (value == restTime + actionTime - 1 && isPlayVoiceGuidSound) {
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.one, volume, isPlayVoiceGuidSound);
				isPlaySoundItem = true;
			}

			if (!isPlaySoundItem) {
				playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.countdown, volume, isPlayCountSecondSound);
			}
		} else if (value == restTime + actionTime) {
			// A REST entry has actionTime 0, skips the action branch, and moves on once its ready
			// time, 30 s unless a Custom rest replaces it, is reached.
			curActionIndex++;
			// Equal to the size only after the last entry.
			if (curActionIndex == workoutItemExerciseDataList.size()) {
				// 跳转到截止界面,音乐播放+隐去暂停按钮
				showCompletePopup();// 面板提示
			} else {
				// Reached by the clock, not by a skip.
				isjumpToTargetAction = false;
				startAction();
			}
		}
	}

	/**
	 * 显示运动完成
	 */
	private void showCompletePopup() {

		// The pause button is shown and playBtn hidden, so the timer stops counting.
		playSystemResult = SoundManager.playMediaSound(SoundManager.soundPool, SoundManager.congratulations, volume, isPlayVoiceGuidSound);
		showExerciseTimeTextView.setText(Helper.getTimeStr(0));
		pauseBtn.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.INVISIBLE);
		// 初始化当前时间
		java.util.Calendar calendar = CalendarHelp.getCurrentCalendar();
		int hours = CalendarHelp.getHourOfDay(calendar);
		int mintes = CalendarHelp.getMinuteOfHour(calendar);
		// 数据处理

		Record record = new Record();
		// Stamped with the hour and minute of completion.
		record.setWorkoutName(workoutItemData.getName());
		record.setCalorie(caloriesValue);
		record.setMinute(minuteCount);
		record.setRecordHour(hours);
		record.setRecordMinute(mintes);

		// 存储本地数据
		saveData(record);

		String workout_type = " ";
		if (workoutItemData.getType() != null && workoutItemData.getType().equals("Custom")) {
			workout_type = "custom";
		}
		sendWorkoutEvent("workout_comlete", workout_type, String.valueOf(minuteCount), String.valueOf(caloriesValue));

		// Passes the totals computed in initData to the finish screen.
		Intent gotoFinishIntent = new Intent(PlayingActivity.this, FinishActivity.class);
		gotoFinishIntent.putExtra(FinishActivity.CALORIES_STR, caloriesValue);
		gotoFinishIntent.putExtra(FinishActivity.EXERCISE_TIME_STR, minuteCount);
		gotoFinishIntent.putExtra(FinishActivity.EXERCISE_STR, exerciseCount);
		gotoFinishIntent.putExtra(FinishActivity.WORKOUT_NAME_STR, workoutItemData.getName());
		gotoFinishIntent.putExtra(FinishActivity.WORKOUT_TYPE_STR, workout_type);
		// 跳转界面
		startActivity(gotoFinishIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		finish();
	}

	/**
	 * 存储数据
	 */
	private void saveData(Record recordItem) {
		// 获取时间
		java.util.Calendar currentCalendar = CalendarHelp.getCurrentCalendar();
		int year = CalendarHelp.getYear(currentCalendar);
		int month = CalendarHelp.getMonthOfYear(currentCalendar);
		int day = CalendarHelp.getDayNumberOfMonth(currentCalendar);
		// 查找当天是否已有记录
		CalendarRecord todayRecord = null;
		// Linear scan of the shared list; the first record for today wins.
		for (int i = 0; i < DataManager.calendarRecordList.size(); i++) {
			CalendarRecord itemRecord = DataManager.calendarRecordList.get(i);
			if (itemRecord.getYear() == year && itemRecord.getMonth() == month && itemRecord.getDay() == day) {
				todayRecord = itemRecord;
				break;
			}
		}
		if (todayRecord != null) {
			todayRecord.getRecords().add(recordItem);
		} else {
			ArrayList<Record> recordsList = new ArrayList<>();
			recordsList.add(recordItem);
			CalendarRecord newRecord = new CalendarRecord();
			newRecord.setYear(year);
			newRecord.setMonth(month);
			newRecord.setDay(day);
			newRecord.setRecords(recordsList);
			DataManager.calendarRecordList.add(newRecord);
		}
		// Sorted by date before DataManager.saveCalendarRecord gets the list.
		sortList(DataManager.calendarRecordList);
		DataManager.saveCalendarRecord(this);
	}

	/**
	 * 按照年月日排列有序
	 */
	private void sortList(ArrayList<CalendarRecord> recordList) {
		// 进行排序操作
		Collections.sort(recordList, new Comparator<CalendarRecord>() {
			@Override
			public int compare(CalendarRecord lhs, CalendarRecord rhs) {
				// Ascending by calendar time, so the oldest day comes first.
				if (lhs.getCalendar().getTimeInMillis() > rhs.getCalendar().getTimeInMillis()) {
					return 1;
				} else if (lhs.getCalendar().getTimeInMillis() == rhs.getCalendar().getTimeInMillis()) {
					return 0;
				}
				return -1;
			}
		});
	}

	private void setRateValue() {
		SharedPreferences.Editor editor = getSharedPreferences(ContastPool.RATE, MODE_PRIVATE).edit();
		editor.putBoolean(ContastPool.RATE_DATA, true);
		editor.apply();
	}

	/**
	 * 获取进度条的值
	 */
	private int getProgressValue(int time) {
		// Each entry gets an equal share of the bar. Seven entries, index 2, restTime 10,
		// actionTime 30, time 20: 2/7 + 0.5/7 ≈ 0.357, giving 3571.
		float internalAction = time * 1.0f / (restTime + actionTime);
		float internalTotal = 1.0f / exerciseList.size();
		float result = curActionIndex * internalTotal + internalAction * internalTotal;
		return (int) (result * 10000);
	}

	private ValueAnimator mValueAnimator;

	/**
	 * 设置进度条动画
	 */
	private void setProgressAnimation(final ProgressBar mProgressBar, int progress) {
		stopProgressAnimation();

		// 950 ms is shorter than one tick, so each animation normally ends before the next second
		// starts another.
		mValueAnimator = ValueAnimator.ofInt(mProgressBar.getProgress(), progress).setDuration(950);
		mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofInt yields an Integer, turned into an int through its string form.
				String value = String.valueOf(animation.getAnimatedValue());
				int progress = Integer.parseInt(value);
				mProgressBar.setProgress(progress);
			}
		});
		mValueAnimator.start();
	}

	@TargetApi(Build.VERSION_CODES.N)
	private void changeProgress(ProgressBar progress, int value) {
		progress.setProgress(value, true);
	}

	private int play(int type) {
		return 0;
	}

	private void showBackPopup(boolean isExit) {
		// Pauses only the UI, which stops the clock; sound clips already playing are not paused.
		pause();
		if (exitPopupWindow == null) {
			initExitPopup(isExit);
		}
		// The window is dimmed until the popup's dismiss listener restores it.
		setWindowAlphaPoint4();
		exitPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void jumpLastOrNextAction() {
	}

	private void postShowCompleteWindow() {

	}

	private void setNextActionName() {
	}

	private void onActionsComplete() {
	}
}
