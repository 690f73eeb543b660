/*
 * Keeps the app's workout, exercise, custom-workout and calendar-record data in static lists that
 * are parsed from JSON files. setup downloads app.json into app_temp.json and compares the two
 * versions. If the downloaded version is higher, it downloads the workout and exercise files into
 * _temp files and renames all three temp files over the live ones. It then calls loadAllData to
 * parse every file into the shared lists. getJson prefers app-private files and falls back to
 * bundled assets under jsondata/, while custom workouts and calendar records come only from
 * private files that the save methods write back.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DataManager {
    /**
     * Shared, process-wide state, replaced in place by the read methods so that other holders of
     * these list references see the new contents; the lookup methods below scan these lists, so
     * they find nothing until loadAllData has run.
     */
    public static ArrayList<WorkoutItemData> workoutItemDatas = new ArrayList<>();
    public static ArrayList<ExerciseItemData> exerciseItemDatas = new ArrayList<>();
    /**
     * Filled from every workout's exercises; the HashSet drops entries that are equal by
     * WorkoutItemExerciseData's equals and hashCode.
     */
    public static Set<WorkoutItemExerciseData> workoutItemExerciseDataSet = new HashSet<>();
    public static ArrayList<WorkoutItemData> customCreateWorkoutList = new ArrayList<>();
    /**
     * Base file names without extension; ".json" is appended wherever they are read, written or
     * renamed. download writes fileName + "_temp.json", which is how "app" ends up in the file
     * named by APP_TEMP_JSON.
     */
    public final static String APP_JSON = "app";
    public final static String APP_TEMP_JSON = "app_temp";
    public static final String WORKOUT_JSON_NAME = "workout";
    public static final String EXERCISE_JSON_NAME = "exercise";
    public static final String WORKOUT_TEMP_JSON_NAME = "workout_temp";
    public static final String EXERCISE_TEMP_JSON_NAME = "exercise_temp";
    public static final String CUSTOM_WORKOUT_NAME = "custom_workout";
    /**
     * download appends fileName + ".json?alt=media" to this directory URL to fetch one file.
     */
    public static String downloadUrlDir = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/fit%2Fdata%2FOOG101G%2F";
    public static final String CALENDAR_RECORD_NAME = "calendar_name";
    public static boolean isChangedCalendarRecordList = true;
    public static ArrayList<CalendarRecord> calendarRecordList = new ArrayList<>();

    /**
     * Blocks on up to three network downloads before loading; the data lists are filled only when
     * this returns.
     */
    public static void setup(Context context) {
        // permitAll lets the synchronous network and disk calls below run on the current thread
        // without StrictMode violations being raised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        boolean downloadApp = download(APP_JSON, context);
        if (downloadApp) {
            AppData appData = getAppData(context);
            try {
                AppData appTempData = getAppTempData(context);
                // Example: local app version 3 and downloaded version 4 trigger downloadAll; equal
                // versions skip it, so the live files stay as they are.
                if (appTempData.getVersion() > appData.getVersion()) {
                    // The renames happen only when both workout and exercise downloaded; otherwise
                    // the live files are kept and any temp files stay on disk.
                    if (downloadAll(context)) {
                        Log.v("DataManager", "download success");
                        //重命名文件
                        fileOperation(APP_TEMP_JSON, APP_JSON, context);
                        fileOperation(WORKOUT_TEMP_JSON_NAME, WORKOUT_JSON_NAME, context);
                        fileOperation(EXERCISE_TEMP_JSON_NAME, EXERCISE_JSON_NAME, context);
                    }
                }
            } catch (Exception e) {

            }
        }
        // Runs whether or not any download succeeded, so the lists come from whatever files are
        // present.
        downloadOver(context);
    }

    /**
     * Repeats setup's version check and download for the app file, but renames nothing and catches
     * no exceptions.
     */
    public void downloadFinished(String request, Context context) {
        if (request.equals(APP_JSON)) {
            AppData appData = getAppData(context);
            AppData appTempData = getAppTempData(context);
            if (appTempData.getVersion() > appData.getVersion()) {
                if (downloadAll(context)) {
                    Log.v("DataManager", "download success");
                }
            }
        }
    }

    public static void downloadOver(Context context) {
        //读取数据
        loadAllData(context);
    }


    /**
     * generateWorkoutItemExerciseDataSet must run after readWorkOutData because it reads
     * workoutItemDatas.
     */
    public static void loadAllData(Context context) {
        readWorkOutData(context);
        readCustomWorkOutData(context);
        generateWorkoutItemExerciseDataSet();
        readExerciseData(context);
        readCalendarRecord(context);
    }

    /**
     * Adds ".json" to both names and renames the file inside the app's private file directory; any
     * exception yields false.
     */
    public static boolean fileOperation(String original, String newName, Context context) {
        boolean result = false;
        String originalName = original + ".json";
        newName += ".json";
        try {
            File originalFile = context.getFileStreamPath(originalName);
            File newFile = context.getFileStreamPath(newName);
            result = rename(originalFile, newFile);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns false if the directory or the source file is missing; otherwise returns
     * File.renameTo's result.
     */
    private static boolean rename(File originalFile, File newFile) {
        File parent = originalFile.getParentFile();
        if (!parent.exists()) {
            return false;
        }
        if (!originalFile.exists()) {
            return false;
        }
        return originalFile.renameTo(newFile);
    }

    public static boolean downloadAll(Context context) {
        // Short-circuits: if the workout download fails, the exercise file is not requested.
        return download(WORKOUT_JSON_NAME, context) && download(EXERCISE_JSON_NAME, context);
    }

    public static AppData getAppData(Context context) {
        String json = getJson(APP_JSON, context);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<AppData>() {
        }.getType());
    }

    public static AppData getAppTempData(Context context) {
        String json = getJson(APP_TEMP_JSON, context);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<AppData>() {
        }.getType());
    }

    public static void readWorkOutData(Context context) {
        //读取workout json 存入arraylist
        ArrayList<WorkoutItemData> workoutItemDataList = DataManager.getWorkoutItemDataList(context);
        // Replaces the list wholesale; the parsed list must be non-null, since addAll throws on
        // null.
        workoutItemDatas.clear();
        workoutItemDatas.addAll(workoutItemDataList);
    }

    public static void readCustomWorkOutData(Context context) {
        //读取custom workout json 存入arraylist
        ArrayList<WorkoutItemData> custimWorkoutItemDataList = DataManager.getCustimWorkoutItemDataList(context);
        // With no saved custom file, the in-memory list is left untouched rather than cleared.
        if (custimWorkoutItemDataList == null) {
            return;
        }
        customCreateWorkoutList.clear();
        customCreateWorkoutList.addAll(custimWorkoutItemDataList);
    }

    /**
     * Duplicates across workouts collapse into one entry; the set is cleared first so that
     * repeated loads don't accumulate.
     */
    public static void generateWorkoutItemExerciseDataSet() {
        //获取workout json 里的全部动作去重放进workoutItemExerciseData
        workoutItemExerciseDataSet.clear();
        for (int i = 0; i < workoutItemDatas.size(); i++) {
            WorkoutItemData workoutItemData = workoutItemDatas.get(i);
            ArrayList<WorkoutItemExerciseData> exercises = workoutItemData.getExercises();
            workoutItemExerciseDataSet.addAll(exercises);
        }
    }


    public static ArrayList<WorkoutItemData> getWorkoutItemDataList(Context context) {
        // 获取 workoutitem json
        String json = getJson(WORKOUT_JSON_NAME, context);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<WorkoutItemData>>() {
        }.getType());
    }

    /**
     * Returns null when no custom-workout file has been saved, since getJsonFromSaveFile has no
     * asset fallback.
     */
    public static ArrayList<WorkoutItemData> getCustimWorkoutItemDataList(Context context) {
        //获取workoutitem(created) json
        String json = getJsonFromSaveFile(CUSTOM_WORKOUT_NAME, context);
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<WorkoutItemData>>() {
        }.getType());
    }

    public static void readExerciseData(Context context) {
        //读取ExerciseItemData json
        ArrayList<ExerciseItemData> exerciseItemDataList = DataManager.getExerciseItemDataList(context);
        exerciseItemDatas.clear();
        exerciseItemDatas.addAll(exerciseItemDataList);
    }

    public static ArrayList<ExerciseItemData> getExerciseItemDataList(Context context) {

        String json = getJson(EXERCISE_JSON_NAME, context);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<ExerciseItemData>>() {
        }.getType());
    }

    /**
     * Linear scan that returns the first exercise with a matching id, or null.
     */
    public static ExerciseItemData getExerciseItemData(int id) {
        for (int i = 0; i < exerciseItemDatas.size(); i++) {
            ExerciseItemData exerciseItemData = exerciseItemDatas.get(i);
            if (exerciseItemData.getId() == id) {
                return exerciseItemData;
            }
        }
        return null;
    }

    public static ExerciseItemData getExerciseItemData(String name) {
        for (int i = 0; i < exerciseItemDatas.size(); i++) {
            ExerciseItemData exerciseItemData = exerciseItemDatas.get(i);
            // Only the stored name is upper-cased, so the caller must pass upper case: a stored
            // name "Squat" matches "SQUAT" but not "Squat".
            if (exerciseItemData.getName().toUpperCase().equals(name)) {
                return exerciseItemData;
            }
        }
        return null;
    }

    /**
     * Serializes the whole in-memory list and overwrites the private file; write errors are
     * swallowed silently.
     */
    public static void saveCustomCreateWorkout(Context context) {
        FileOutputStream fileOutputStream;
        Gson gson = new Gson();
        String s = gson.toJson(customCreateWorkoutList);
        try {
            fileOutputStream = context.openFileOutput(CUSTOM_WORKOUT_NAME + ".json",
                    context.MODE_PRIVATE);
            fileOutputStream.write(s.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
        }
    }

    public static ArrayList<CalendarRecord> getCalendarRecordList(Context context) {
        String json = getJsonFromSaveFile(CALENDAR_RECORD_NAME, context);
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<CalendarRecord>>() {
        }.getType());
    }

    public static void readCalendarRecord(Context context) {
        ArrayList<CalendarRecord> calendarRecordList = getCalendarRecordList(context);
        // A missing file leaves the current in-memory records unchanged.
        if (calendarRecordList == null) {
            return;
        }
        DataManager.calendarRecordList.clear();
        DataManager.calendarRecordList.addAll(calendarRecordList);
    }

    public static void saveCalendarRecord(Context context) {
        // An empty list writes nothing, so the file on disk keeps its earlier contents.
        if (calendarRecordList.size() <= 0) {
            return;
        }

        FileOutputStream fileOutputStream;
        Gson gson = new Gson();
        String s = gson.toJson(calendarRecordList);
        try {
            fileOutputStream = context.openFileOutput(CALENDAR_RECORD_NAME + ".json",
                    context.MODE_PRIVATE);
            fileOutputStream.write(s.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the private file if it exists, else the bundled asset jsondata/<name>.json; returns
     * null if reading throws an IOException, for example when the asset is absent.
     */
    public static String getJson(String fileName, Context context) {
        String json = null;
        try {
            File file = context.getFileStreamPath(fileName + ".json");
            boolean exist = file.exists();
            if (exist) {
                FileInputStream fis = new FileInputStream(file);
                // The buffer is sized from available() and filled by one read call.
                int size = fis.available();// 得到文件大小
                byte[] buffer = new byte[size];
                fis.read(buffer);
                fis.close();
                json = new String(buffer, "utf-8");
            } else {
                InputStream is = context.getResources().getAssets().open("jsondata/" + fileName + ".json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "utf-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Like getJson but without the asset fallback: null when the private file doesn't exist.
     */
    public static String getJsonFromSaveFile(String fileName, Context context) {
        String json = null;
        try {
            File file = context.getFileStreamPath(fileName + ".json");
            boolean exist = file.exists();
            if (exist) {
                FileInputStream fis = new FileInputStream(file);
                int size = fis.available();// 得到文件大小
                byte[] buffer = new byte[size];
                fis.read(buffer);
                fis.close();
                json = new String(buffer, "utf-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Example: fileName "workout" fetches downloadUrlDir + "workout.json?alt=media" and on success
     * writes the private file workout_temp.json. Returns true only after the file is written.
     */
    public static boolean download(String fileName, Context context) {
        String filepath = downloadUrlDir + fileName + ".json?alt=media";
        String result = "";
        String tempFileName = fileName + "_temp.json";
        // Each of read, write and connect is limited to 2 seconds, so an unreachable server fails
        // quickly and setup falls back to the local files.
        OkHttpClient client_temp = new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(2, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(2, TimeUnit.SECONDS)//设置连接超时时间
                .build();
        Request request_temp = new Request.Builder().url(filepath).get().build();
        Call call = client_temp.newCall(request_temp);
        try {
            // Runs the call synchronously on this thread, wrapped by Firebase Performance so that
            // the request is recorded.
            Response response = FirebasePerfOkHttpClient.execute(call);
            // The body is read in full before the status is checked; a missing body throws, and
            // the catch turns that into false.
            result = response.body().string();
            // Failure is a non-success HTTP status or the "<Error>" text in the body. Any other
            // body is saved as is.
            if (!response.isSuccessful() || result.contains("<Error>")) {
                return false;
            }

            FileOutputStream fileOutputStream;
            fileOutputStream = context.openFileOutput(tempFileName, Context.MODE_PRIVATE);
            fileOutputStream.write(result.getBytes());
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when any exception occurs, such as a timeout, I/O error or failed file write.
        return false;
    }

    /**
     * Streams the file to <external storage>/<name>_temp.json in chunks of up to 1024 bytes on the
     * calling thread; errors are only printed.
     */
    private static void asynDownload(String fileName) {
        InputStream is = null;
        OutputStream os = null;
        try {
            String filepath = downloadUrlDir + fileName + ".json" + "?alt=media";
            Log.v("DataManager", filepath);
            String tempFileName = fileName + "_temp.json";
            URL myFileUrl = new URL(filepath);
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(myFileUrl.openConnection());
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.connect();
            os = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + tempFileName));
            is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads <external storage>/<name>.json line by line and joins the lines without newlines;
     * returns "" if the file is missing or unreadable.
     */
    private static String readFromFile(String filename) {
        String ret = "";
        String path = Environment.getExternalStorageDirectory().toString() + "/" + filename + ".json";
        File file = new File(path);
        try {
            InputStream inputStream = new FileInputStream(file);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * True only when the path exists; an exception while checking also yields false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
