/*
 * Broadcast receiver that, below API 21, starts NotificationService on any broadcast it gets,
 * ignoring exceptions from the start.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyReceiver extends BroadcastReceiver {

    public MyReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        //启动Service
        try{
            // From API 21 MyJobService handles reminders, so nothing is started there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                context.startService(new Intent(context,NotificationService.class));

        }catch(Exception e){
        }
    }

}
