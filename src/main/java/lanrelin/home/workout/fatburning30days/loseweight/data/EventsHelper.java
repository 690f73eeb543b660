/*
 * Sends analytics events to Firebase through AnalyticsCenter, using one shared instance held in a
 * nested holder class. Each two-argument sendEvent call creates a new-thread worker, posts the
 * event there and disposes the worker afterwards, so callers never wait on the send.
 * sendInvalidVedioEvent forwards an event only while a network is connected and drops it
 * otherwise.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.common.android.analyticscenter.AnalyticsCenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import lanrelin.home.workout.fatburning30days.loseweight.MyApplication;

/**
 * 一系列事件发送工具类
 */
public class EventsHelper {


    private EventsHelper() {

    }

    public static EventsHelper getInstance() {

        return EventsHolder.INSTANCE;
    }

    private static class EventsHolder {
        public static final EventsHelper INSTANCE = new EventsHelper();
    }

    /**
     * Checks connectivity at call time only; an event dropped here is not queued or retried.
     */
    public void sendInvalidVedioEvent(String eventKey, Bundle value, String desc) {

        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                sendEventAndLog(eventKey, value, desc);
            }
        }

    }

    public void sendEventAndLog(String eventKey, Bundle value, String desc) {

        sendEvent(eventKey, value);

    }

    /**
     * Pairs the name with an empty Bundle, so the event carries no parameters.
     */
    public void sendEvent(String eventName) {

        Bundle bundle = new Bundle();

        String desc = "" + eventName;

        getInstance().sendEventAndLog(eventName, bundle, desc);

    }

    public void sendEvent(final String eventName, final Bundle bundle) {

        final Scheduler.Worker worker = Schedulers.newThread().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {

                AnalyticsCenter.getInstace().sendEvent2Firebase(eventName, bundle);
                worker.dispose();
            }


        });

    }


}
