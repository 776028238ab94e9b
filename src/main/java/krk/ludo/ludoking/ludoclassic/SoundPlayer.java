/*
 * Loads three game sounds into one SoundPool and plays them on request, but only while
 * GameSettings' sound switch is on. A single instance is created lazily and then shared. Its
 * constructor reads GameSettings' context, so that context must be set before the first
 * getInstance call.
 */
package krk.ludo.ludoking.ludoclassic;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {

	protected static SoundPlayer instance = null;

	/**
	 * At most three of these sounds play at the same time.
	 */
	SoundPool soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

	int moveSound, diceRollSound, captureSound;

	/**
	 * Created on the first call and shared afterwards; GameSettings' context must be set first.
	 */
	public static SoundPlayer getInstance() {

		if (instance == null) {

			instance = new SoundPlayer();

		}
		return instance;
	}

	private SoundPlayer() {

		// Each load returns a sample id at once, which play is later given, while decoding goes on
		// in the background.
		moveSound = soundPool.load(GameSettings.getInstance().context, R.raw.move, 1);
		diceRollSound = soundPool.load(GameSettings.getInstance().context, R.raw.dice_roll, 1);
		captureSound = soundPool.load(GameSettings.getInstance().context, R.raw.capture, 1);

	}

	// Plays only while the sound switch (GameSettings.soundOn) is on.
	private void play(int soundId) {

		if (GameSettings.getInstance().soundOn) {

			soundPool.play(soundId, 1, 1, 1, 0, 1);

		}
	}

	public void playMove() {
		play(moveSound);
	}

	public void playDiceRoll() {
		play(diceRollSound);
	}

	public void playCapture() {
		play(captureSound);
	}

}
