/*
 * Tests the help and privacy policy screens. Each test opens its activity through Host, finds
 * views with MainMenuTest's helpers, checks what is shown and that the back control finishes the
 * activity. The privacy test opens its screen twice: first with Robolectric's default active
 * network, then with none, so the second opening takes the offline branch.
 */
package krk.ludo.ludoking.ludoclassic;

import static krk.ludo.ludoking.ludoclassic.MainMenuTest.find;
import static krk.ludo.ludoking.ludoclassic.MainMenuTest.root;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void helpShowsTheRulesAndExitCloses() {
        Activity help = Host.open(new Intent(app, HelpActivity.class));
        assertNotNull(find(root(help), TextView.class, "Ludo Rules"));
        // The rules are expected in the ScrollView's first child, whose second row mentions
        // throwing a 6.
        ViewGroup rows = (ViewGroup) find(root(help), ScrollView.class, null).getChildAt(0);
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().contains("throw a 6"));
        // With no text, find returns the first Button in the tree, which here is the one that
        // closes the screen.
        find(root(help), Button.class, null).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void privacyLoadsRemotePageOnlineAndBundledCopyOffline() throws Exception {
        Activity policy = Host.open(new Intent(app, PrivacyPolicyActivity.class));
        WebView web = policy.findViewById(R.id.webView1);
        // Robolectric's WebView fetches nothing and only records the URL it was asked to load.
        assertEquals("https://apps-policy.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        assertNull(ShadowToast.getLatestToast());
        policy.findViewById(R.id.fback).performClick();
        assertTrue(policy.isFinishing());

        // A null active network makes the app see no connection on the next opening.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        policy = Host.open(new Intent(app, PrivacyPolicyActivity.class));
        web = policy.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset shows the bundled copy exists; open throws IOException and fails the
        // test if it does not.
        app.getAssets().open("Privacypolicy.html").close();
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }
}
