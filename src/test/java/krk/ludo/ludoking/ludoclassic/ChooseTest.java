/*
 * Tests of ChooseActivity working on GameSettings' shared player array. The colour buttons cycle
 * each player's type, and each portrait shows the drawable of a name no other player has. Play
 * needs at least one human and then starts GameActivity with a new game. The native ad appears
 * when the settings ask for it. Each test resets the state through MainMenuTest and opens the
 * screen through Host.
 */
package krk.ludo.ludoking.ludoclassic;

import static krk.ludo.ludoking.ludoclassic.MainMenuTest.find;
import static krk.ludo.ludoking.ludoclassic.MainMenuTest.put;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import krk.ludo.ludoking.ludoclassic.PlayerInfo.PlayerType;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {
    final Application app = RuntimeEnvironment.getApplication();
    ChooseActivity choose;

    @Before
    public void reset() throws Exception {
        new MainMenuTest().reset();
    }

    ChooseActivity open() {
        return choose = (ChooseActivity) Host.open(new Intent(app, ChooseActivity.class));
    }

    PlayerInfo player(int i) {
        return GameSettings.getInstance().players[i];
    }

    /** The resource that the view's background was made from. */
    static int background(View view) {
        // Robolectric's shadow remembers the resource id a drawable was inflated from, so the test
        // compares ids rather than images.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    void assertPortraitsAndDistinctNames() {
        View[] portraits = {choose.greenImage, choose.redImage, choose.blueImage, choose.yellowImage};
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            // A player set to none has no name or portrait to check.
            if (player(i).type == PlayerType.none) continue;
            assertTrue(player(i).name, names.add(player(i).name));
            // The portrait's drawable is named player followed by the player's name and is looked
            // up at run time, so a name n must show drawable playern.
            assertEquals(app.getResources().getIdentifier("player" + player(i).name, "drawable", app.getPackageName()),
                    background(portraits[i]));
        }
    }

    @Test
    public void playWithAHumanStartsANewGame() {
        // Set to true first, so that the test proves Play clears it.
        GameSettings.getInstance().resumeSavedGame = true;
        open();
        // No ad settings were put, so the ad container stays hidden.
        assertEquals(View.GONE, choose.findViewById(R.id.ad_container).getVisibility());
        choose.playButton.performClick();
        assertEquals(GameActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertFalse(GameSettings.getInstance().resumeSavedGame);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void colourButtonsCycleAiHumanNoneAndPlayNeedsAHuman() {
        open();
        View[] buttons = {choose.greenButton, choose.redButton, choose.blueButton, choose.yellowButton};
        PlayerType[] cycle = {PlayerType.ai, PlayerType.human, PlayerType.none};
        int[] labels = {R.drawable.txt_ai, R.drawable.txt_human, R.drawable.txt_none};
        for (int i = 0; i < 4; i++) {
            for (int tap = 0; tap < 3; tap++) {
                // Predicts the next type by cycling ai, human, none: human at index 1 goes to (1 +
                // 1) % 3 = 2, none. Three taps bring every player back to the type it started
                // with.
                int next = (Arrays.asList(cycle).indexOf(player(i).type) + 1) % 3;
                buttons[i].performClick();
                assertEquals(cycle[next], player(i).type);
                assertEquals(labels[next], background(buttons[i]));
                assertPortraitsAndDistinctNames();
            }
        }
        buttons[0].performClick(); // green: human to none, the others are ai
        // A player set to none loses its name.
        assertEquals("", player(0).name);
        choose.playButton.performClick();
        assertEquals("You must choose at least one Human player!", ShadowToast.getTextOfLatestToast());
        // No intent started and no finish show that Play refused.
        assertNull(Host.nextStarted());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void portraitTapGivesAnotherUnusedName() {
        open();
        assertPortraitsAndDistinctNames();
        View[] portraits = {choose.greenImage, choose.redImage, choose.blueImage, choose.yellowImage};
        // Fifty rounds of four taps make two hundred renames, enough for a repeated or clashing
        // name to show up.
        for (int round = 0; round < 50; round++) {
            for (int i = 0; i < 4; i++) {
                String before = player(i).name;
                portraits[i].performClick();
                assertNotEquals(before, player(i).name);
                assertPortraitsAndDistinctNames();
            }
        }
    }

    @Test
    public void nativeAdFollowsAllNative() {
        // AllNative set to admob, together with the native switch and a unit, selects the AdMob
        // native ad for this screen.
        put("AllNative", "admob", "isANatShow", true, "ANat", "unit");
        open();
        Host.run(10);
        assertNotNull(find(choose.findViewById(R.id.ad_container), NativeAdView.class, null));
    }
}
