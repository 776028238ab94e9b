/*
 * Starts the stub settings server, then initializes androidx startup as the manifest's provider
 * would. It then launches the launcher screen through Host and waits until the fetched settings
 * land in MyPrefs. Along the way it prints the application class, each screen reached and the
 * process lifecycle state. It asserts nothing: its printed lines are the result.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.nio.file.Paths;

import settings.SettingsServer;

/**
 * The README's start: the app under Robolectric, MyApplication from the manifest, then the
 * launcher activity, with the settings server from stubs/ up. It prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        try {
            // A BindException means the port is already taken; the server already listening there
            // is used, and the start is skipped.
            SettingsServer.start(SettingsServer.PORT, Paths.get("stubs/settings"));
        } catch (BindException alreadyRunning) {
        }
        // Android's startup provider (declared in the manifest) initializes the process lifecycle;
        // Robolectric creates no provider, so the host's part is done here.
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = Host.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        SharedPreferences prefs = screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Host.await waits for the key to appear; the key's presence is taken as the sign that the
        // settings fetch finished, and the printed value says whether it did.
        System.out.println("Settings fetched: " + Host.await(() -> prefs.contains("isAppOpenInSplash")));
        // Three seconds of looper time let the launcher move on; Host.next then gives the next
        // screen started, or null when none was.
        Host.run(3000);
        screen = Host.next();
        System.out.println("Process lifecycle: " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
}
