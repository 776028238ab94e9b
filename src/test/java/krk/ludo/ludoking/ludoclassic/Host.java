/*
 * Drives activities in Robolectric tests. launch resolves the package's launcher intent, and open
 * builds the named activity through create, start, resume and visible. nextStarted and next take
 * the intents the app started, so a test can check them or follow them. run moves the paused main
 * looper's clock forward by a fixed time. await idles the looper and polls a condition for up to
 * 20 seconds of real time, which leaves other threads time to finish their work.
 */
package krk.ludo.ludoking.ludoclassic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the part of Android that Robolectric leaves to the caller: starts the manifest's launcher
 * activity, opens each activity the app starts, and lets the main looper's clock run.
 */
public class Host {

    /** Starts the launcher activity as Android does from its icon. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Opens the activity of the intent: created, started, resumed and visible. */
    public static Activity open(Intent intent) {
        try {
            // Precondition: the intent names an explicit component, since the class is loaded from
            // that name; next checks this before calling.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next intent the app started, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, so two calls give two different starts;
        // peekNextStartedActivity reads one without removing it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next activity the app started inside this package, or returns null. */
    public static Activity next() {
        Intent intent = nextStarted();
        // An intent with no component, such as a view or share intent, is still removed here and
        // nothing is opened for it.
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /** Lets the main looper run for the given time. */
    public static void run(long millis) {
        // Advances the looper clock by millis and runs every task that falls due within that time,
        // in order.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, waiting for work on other threads. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Real time bounds the wait, not the looper clock, so work on background threads can
        // finish; after 20 seconds the result is false.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (System.nanoTime() < end) {
            // idle runs only tasks already due and does not advance the clock; a caller that needs
            // time to pass must advance it inside the condition, as StartTest does.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
