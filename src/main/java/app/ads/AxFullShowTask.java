/*
 * Posted by scheduleAxFullAd on the main looper; run forwards to the activity's UI thread through
 * AxFullShowRunnable, which reads this task's manager, activity and context.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

class AxFullShowTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    AxFullShowTask(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AxFullShowRunnable(this));
    }
}
