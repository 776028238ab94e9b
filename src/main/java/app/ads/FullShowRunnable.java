/*
 * Runs on the UI thread and calls showFullInterstitial with the task's activity and context.
 */
package app.ads;

class FullShowRunnable implements Runnable {
    final FullShowTask task;

    FullShowRunnable(FullShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adManager.showFullInterstitial(task.activity, task.context);
    }
}
