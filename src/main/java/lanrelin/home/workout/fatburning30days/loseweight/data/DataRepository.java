/*
 * Loads and holds the app's workout data in one shared instance. It keeps two separate sets. The
 * first is a menu list parsed from a bundled asset. The second is a workout list fetched from
 * Firebase Storage when online; offline it comes from a cached copy in the app cache dir, or from
 * a bundled asset if there is no copy. A successful download is written to that cache for later
 * offline runs. Both sets are split into three lists by comparing each workout name with two
 * localized strings, and any other name goes to the third list. initData starts both loads, but
 * the workout lists fill after it returns.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.MyApplication;
import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.home.DataBean;
import lanrelin.home.workout.fatburning30days.loseweight.home.JsonData;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;

/**
 * 对外交互数据提供者
 */

public class DataRepository {

    /**
     * Creates the six split lists empty, so their getters never return null; mFireBaseJsonData
     * stays null until the first successful parse.
     */
    private DataRepository() {

        mFireBaseJsonDataForSevenMin = new ArrayList<>();
        mFireBaseJsonDataForShaper = new ArrayList<>();
        mFireBaseJsonDataForBlaster = new ArrayList<>();

        listForSevenMin = new ArrayList<>();
        listForShaper = new ArrayList<>();
        listForBlaster = new ArrayList<>();

    }
    /**
     * This getter and those below return the live fields, not copies, so callers see later
     * additions and share any change they make.
     */
    public ArrayList<DataBean> getListForSevenMin() {
        return listForSevenMin;
    }

    public ArrayList<DataBean> getListForShaper() {
        return listForShaper;
    }

    public ArrayList<DataBean> getListForBlaster() {
        return listForBlaster;
    }

    /**
     * Null until json2List parses a non-empty string; after that, the most recently parsed list.
     */
    public ArrayList<JsonData> getFireBaseJsonData() {
        return mFireBaseJsonData;
    }

    public ArrayList<JsonData> getFireBaseJsonDataForSevenMin() {
        return mFireBaseJsonDataForSevenMin;
    }

    public ArrayList<JsonData> getFireBaseJsonDataForShaper() {
        return mFireBaseJsonDataForShaper;
    }

    public ArrayList<JsonData> getFireBaseJsonDataForBlaster() {
        return mFireBaseJsonDataForBlaster;
    }



    /**
     * Opens the named file in MODE_PRIVATE; every SP helper below goes through it.
     */
    public SharedPreferences getSharedPreferences(String name) {
        return MyApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    //获取SP中bool值的方法
    public boolean getSpBooleanValue(String spName, String property, boolean dValue) {

        return getSharedPreferences(spName).getBoolean(property, dValue);
    }

    public String getSpStringValue(String spName, String property, String dValue) {

        return getSharedPreferences(spName).getString(property, dValue);
    }


    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches DataHolder, and JVM class
     * initialization makes that happen once.
     */
    private static class DataHolder {
        public static final DataRepository INSTANCE = new DataRepository();
    }


    public static DataRepository getInstance() {
        return DataHolder.INSTANCE;
    }

    /**
     * Reads a boolean off the main thread and hands it to action on the main thread. Every call
     * also writes ContastPool.ISFIRST = false into the same file. So if propertyName is that key,
     * the first call yields the stored or default value and every later call yields false.
     */
    @SuppressLint("CheckResult")
    public void getBooleanValue(Consumer<Boolean> action, final String spName, final String propertyName, final boolean dValue) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {

                if (!e.isDisposed()) {

                    SharedPreferences sp = getSharedPreferences(spName);
                    boolean result = sp.getBoolean(propertyName, dValue);
                    //无论是否第一次都将置为false
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putBoolean(ContastPool.ISFIRST, false);
                    ed.apply();

                    e.onNext(result);
                    e.onComplete();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * True only when an active network exists and reports connected; getWorkoutData uses it to
     * choose between downloading and loading locally.
     */
    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Menu parsing runs on the caller's thread. The workout load only starts async work, so its
     * lists may still be empty when this returns.
     */
    public void initData() {

        log("DataRepository initData");
        getTeachList();

        getWorkoutData();

    }

    /**
     * A missing asset gives null, which Gson turns into a null list, and a parse error is caught;
     * in both cases the menu lists stay as they were.
     */
    public void getTeachList() {
        log("DataRepository getTeachList");
        String dataJsonStr = getJsonFromAsset("menu");
        try {
            ArrayList<DataBean> dataList = getGson().fromJson(dataJsonStr, new TypeToken<ArrayList<DataBean>>() {
            }.getType());
            setEveryStepData(dataList);
        } catch (Exception e) {

        }

    }

    /**
     * Fills the three menu lists once: if all three already hold items it returns, so repeat calls
     * add no duplicates. Otherwise it clears them and re-splits; for example, seven-minute items
     * loaded with an empty shaper list means all three are cleared and rebuilt from tempList.
     */
    private void setEveryStepData(ArrayList<DataBean> tempList) {
        if (tempList != null) {
            if (listForSevenMin.size() > 0 && listForShaper.size() > 0 && listForBlaster.size() > 0) {
                return;
            }
            if (listForSevenMin.size() > 0) {
                listForSevenMin.clear();
            }
            if (listForShaper.size() > 0) {
                listForShaper.clear();
            }

            if (listForBlaster.size() > 0) {
                listForBlaster.clear();
            }

            // Names must match the current locale's strings exactly; an item matching neither,
            // including one with a null name, goes to the blaster list.
            String sevenMin = MyApplication.getAppContext().getString(R.string.seven_min);
            String shaper = MyApplication.getAppContext().getString(R.string.shaper_home);
            for (int i = 0; i < tempList.size(); i++) {
                DataBean data = tempList.get(i);
                String workout_name = data.getWorkout_name();

                if (sevenMin.equals(workout_name)) {
                    listForSevenMin.add(data);
                } else if (shaper.equals(workout_name)) {
                    listForShaper.add(data);
                } else {
                    listForBlaster.add(data);
                }
            }
        }


    }

    /**
     * Both branches start async work, so the catch sees only failures thrown while starting it,
     * and then parses the bundled asset on the calling thread.
     */
    public void getWorkoutData() {
        try {
            if (!hasConnection()) {
                getFromLocalCase();
            } else {
                getFireBaseData();
            }
        } catch (Exception e) {
            String json = getJsonFromAsset(WORK_OUT_ASSETS);
            json2List(json);
        }


    }

    /**
     * Firebase's getBytes fails any file over the 1 MiB cap (1,048,576 bytes), and that failure
     * reaches the failure listener; by default both listeners run on the main thread.
     */
    public void getFireBaseData() {
        Log.i("fit", "getFireBaseJsonData:");
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        StorageReference myStorageRef = firebaseStorage.getReference();
        StorageReference jsonRef = myStorageRef.child("json/oog101_v2.1.0.json");

        jsonRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(final byte[] bytes) {
                // The parsed data is used right away, and the raw text is cached so a later
                // offline start can read it.
                String json = new String(bytes);
                Log.i("fit", "get Fire baseData onSuccess:" + json);
                json2List(json);
                writeStringToFile(json);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Any download failure falls back to the cache file or the bundled asset.
                Log.i("fit", "fail To Load Fire base Data:" + e);
                getFromLocalCase();
            }
        });
    }

    /**
     * 将字符串写入到文本文件中
     */
    public void writeStringToFile(final String json) {

        // Runs on an RxJava io worker so file I/O stays off the caller's thread; the task disposes
        // the worker when it ends.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {

            @Override
            public void run() {

                FileWriter filerWriter = null;
                BufferedWriter bufferedWriter = null;
                try {
                    //根据文件路径创建缓冲输出流
                    File file = getCacheFile();
                    if (file != null && !file.exists()) {
                        boolean createNewFile = file.createNewFile();
                        log(file.getAbsolutePath() + "--创建：" + createNewFile);
                    }
                    // FileWriter without an append flag truncates, so the file holds only the
                    // latest download.
                    filerWriter = new FileWriter(file);
                    bufferedWriter = new BufferedWriter(filerWriter);
                    //将内容写入文件中
                    bufferedWriter.write(json);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing the BufferedWriter flushes its buffer and closes the underlying
                        // writer, so the second close does nothing more.
                        if (bufferedWriter != null) {
                            //关闭流
                            bufferedWriter.close();
                        }
                        if (filerWriter != null) {
                            //关闭流
                            filerWriter.close();
                        }
                    } catch (Exception e) {

                    }
                }
                worker.dispose();
            }


        });

    }

    /**
     * Runs on an io worker. A null cache dir and a missing cache file both take the bundled asset
     * path; otherwise the text last saved by writeStringToFile is parsed.
     */
    private void getFromLocalCase() {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                File cacheFile = getCacheFile();
                if (cacheFile == null) {
                    String json = getJsonFromAsset(WORK_OUT_ASSETS);
                    json2List(json);
                } else if (!cacheFile.exists()) {
                    String json = getJsonFromAsset(WORK_OUT_ASSETS);
                    json2List(json);
                } else {
                    String json = readStringFromFile(cacheFile);
                    json2List(json);
                }
                worker.dispose();
            }
        });


    }

    /**
     * Returns cacheDir/work_out, or null when the context has no cache directory; the file itself
     * may not exist yet.
     */
    private File getCacheFile() {
        File cacheDir = MyApplication.getAppContext().getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        return new File(cacheDir, WORK_OUT);
    }


    /**
     * Replaces mFireBaseJsonData with the parsed array, then splits it. Null or empty input
     * returns early and keeps the old data; parse errors are caught and passed to LogUtil.
     */
    private void json2List(String json) {
        if (json == null || json.equals("")) {
            return;
        }
        try {
            mFireBaseJsonData = getGson().fromJson(json, new TypeToken<ArrayList<JsonData>>() {
            }.getType());
            setJsonDataStep();
        } catch (Exception e) {
            LogUtil.i("Json转换错误:" + e.getMessage());
        }
    }


    /**
     * Uses the same name split as setEveryStepData, but clears nothing first: each call appends
     * one full split to whatever the three lists already hold.
     */
    private void setJsonDataStep() {
        if (mFireBaseJsonData == null) {
            return;
        }
        int size = mFireBaseJsonData.size();
        for (int i = 0; i < size; i++) {

            JsonData data = mFireBaseJsonData.get(i);
            String workoutName = data.getWorkout_name();
            LogUtil.i("workoutName:" + workoutName);
            String sevenMin = MyApplication.getAppContext().getString(R.string.seven_min);
            String shaper = MyApplication.getAppContext().getString(R.string.shaper_home);
            if (sevenMin.equals(workoutName)) {
                mFireBaseJsonDataForSevenMin.add(data);
            } else if (shaper.equals(workoutName)) {
                mFireBaseJsonDataForShaper.add(data);
            } else {

                mFireBaseJsonDataForBlaster.add(data);
            }
        }
    }


    /**
     * Appends a newline after every line, so "a\nb" without a final newline comes back as
     * "a\nb\n". On a read error it returns whatever was read so far; an empty string is then
     * ignored by json2List.
     */
    private String readStringFromFile(File file) {

        StringBuilder result = new StringBuilder();
        LogUtil.i("读取SD卡上的json文件");
        try {

            FileReader filerReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(filerReader);
            String str;

            // 按行读取字符串
            while ((str = bufferedReader.readLine()) != null) {
                result.append(str + "\n");
            }
            //关闭流
            bufferedReader.close();
            filerReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.i("读取SD卡上的json文件错误:" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.i("读取SD卡上的json文件错误:" + e.getMessage());
        }
        return result.toString();
    }


    /**
     * Reads jsondata/<fileStr>.json from assets in one read sized by available() and decodes it as
     * UTF-8; for example, "menu" opens jsondata/menu.json. Returns null if the asset can't be
     * opened or read.
     */
    private String getJsonFromAsset(String fileStr) {
        String jsonString;
        try {
            log("读取assets目录下的:" + fileStr + "文件");
            InputStream inputStream = MyApplication.getAppContext().getResources().getAssets().open(("jsondata/" + fileStr + ".json"));
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            jsonString = new String(buffer, "utf-8");
        } catch (IOException e) {
            log("读取assets目录下的:" + fileStr + "文件失败:" + e.getMessage());
            jsonString = null;
            e.printStackTrace();
        }
        return jsonString;
    }

    private void log(String info) {
    }

    private ArrayList<DataBean> listForSevenMin;
    private ArrayList<DataBean> listForShaper;
    private ArrayList<DataBean> listForBlaster;

    /**
     * Base name of the bundled workout asset, which getJsonFromAsset looks up under jsondata/.
     */
    private final String WORK_OUT_ASSETS = "workout_v2.1.0";
    /**
     * Name of the cache file that holds the last downloaded JSON.
     */
    private final String WORK_OUT = "work_out";
    /**
     * Full parsed workout list: null until the first parse, replaced by each later one.
     */
    private ArrayList<JsonData> mFireBaseJsonData;
    private ArrayList<JsonData> mFireBaseJsonDataForSevenMin;
    private ArrayList<JsonData> mFireBaseJsonDataForShaper;
    private ArrayList<JsonData> mFireBaseJsonDataForBlaster;
    private Gson gson;

    /**
     * Created on first use and reused for every parse.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

}
