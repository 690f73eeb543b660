/*
 * Appends timestamped debug lines to a log file in the app's internal files directory, and can
 * delete that file. One lazily created instance is reached through getIstance. writeDebugInfo does
 * the file work on an RxJava io-scheduler worker, so the caller returns at once and the write
 * happens on another thread. Each entry is written as "hour: minute: second: message---", and
 * LogMainActivity splits the file on that "---" marker to show entries. cleanLog, writeDebugInfo
 * and LogMainActivity all find the file by appending LOG_FILE_NAME to the files directory path.
 */
package lanrelin.home.workout.fatburning30days.loseweight;

import android.content.Context;
import android.text.format.Time;
import android.widget.Toast;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import lanrelin.home.workout.fatburning30days.loseweight.data.LogUtil;

/**
 * 调试
 * 该类对外公开，打断点的log输出都可以直接放进来，输出到文件
 */

public class DebugMessage {

    /**
     * Volatile so that the double-checked locking in getIstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DebugMessage instance;

    //日志文件名称
    public static final String LOG_FILE_NAME = "/DebugInfoAd3.txt";

    private DebugMessage() {

    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * ensures that two threads racing past the first check create only one instance.
     */
    public static DebugMessage getIstance() {
        if (instance == null) {
            synchronized (DebugMessage.class) {
                if (instance == null) {
                    instance = new DebugMessage();
                }
            }
        }
        return instance;
    }

    /**
     * 清空日志
     */
    public void cleanLog() {
        try {
            // Uses the application context, so no caller context is needed; the toast is shown
            // only when the file existed at the time of the call.
            String path = MyApplication.getAppContext().getFilesDir().getPath() + LOG_FILE_NAME;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
                Toast.makeText(MyApplication.getAppContext(), "Log已清空", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtil.i("DebugMessage", "删除Log失败:" + e.getMessage());
        }
    }

    /**
     * 写入info到文件
     *
     * @param context      上下文
     * @param debugMessage 调试信息
     */
    public void writeDebugInfo(final Context context, final String debugMessage) {
        // Each call gets its own worker, and the task disposes it as its last step.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                FileWriter writer = null;
                String value = "";
                try {
                    // Time fields are not zero-padded, so a call at 09:05:03 with message "a"
                    // writes "9: 5: 3: a---".
                    Time tm = new Time();
                    tm.setToNow();
                    String info = Integer.toString(tm.hour);
                    StringBuilder infoBuilder = new StringBuilder(info);
                    infoBuilder.append(": ");
                    infoBuilder.append(Integer.toString(tm.minute));
                    infoBuilder.append(": ");
                    infoBuilder.append(Integer.toString(tm.second));
                    infoBuilder.append(": ");
                    infoBuilder.append(debugMessage);
                    infoBuilder.append("---");
                    info = infoBuilder.toString();
                    // Kept so the fallback write after the try block can write the same entry.
                    value = info;

                    //写入应用内部文件
                    String path = context.getFilesDir()
                            .getPath() + LOG_FILE_NAME;

                    LogUtil.i("DebugMessage", "PATH:" + path);
                    File file = new File(path);
                    // The second argument true appends to the end of the file instead of replacing
                    // earlier entries; FileWriter creates the file if it is absent.
                    writer = new FileWriter(file, true);
                    PrintWriter pw = new PrintWriter(writer);
                    pw.println(info);
                    LogUtil.i("cocos", info);
                    pw.flush();
                    writer.flush();
                    pw.close();
                    writer.close();
                    // Nulling the writer marks the write as complete, so the block after the try
                    // does not write the entry a second time.
                    writer = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only a writer that the block above opened but did not close is written and closed
                // here. After a full write, or when the file could not be opened, it is null.
                if (writer != null) {
                    PrintWriter pw = new PrintWriter(writer);
                    pw.println(value);
                    LogUtil.i("DebugMessage", "cocos:" + value);

                    pw.flush();
                    try {
                        writer.flush();
                        pw.close();
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                worker.dispose();
            }
        });
    }
}
