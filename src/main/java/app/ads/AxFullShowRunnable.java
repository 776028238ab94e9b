/*
 * Runs on the UI thread and asks AdManager to show the Ax interstitial.
 */
package app.ads;

class AxFullShowRunnable implements Runnable {
    final AxFullShowTask task;

    AxFullShowRunnable(AxFullShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adManager.showAxInterstitial(task.activity, task.context);
    }
}
