/*
 * Keeps one lazily created, process-wide settings object holding the context, screen size, sound
 * and resume flags, and four player slots, each given a default PlayerInfo.
 */
package krk.ludo.ludoking.ludoclassic;

import android.content.Context;

public class GameSettings {

	boolean resumeSavedGame = false;

	public Context context = null;

	public int screenWidth = 0, screenHeight = 0;

	boolean soundOn = true;

	protected static GameSettings instance = null;

	PlayerInfo[] players = new PlayerInfo[4];

	public static GameSettings getInstance() {

		if (instance == null) {

			instance = new GameSettings();

		}
		return instance;
	}

	private GameSettings() {

		for (int i = 0; i < 4; i++) {

			players[i] = new PlayerInfo();

		}

	}

}
