/*
 * Sets up a four-seat game before play. Each seat has a type, which its button cycles through ai,
 * human and none, and a name from a fixed pool; the drawable "player" plus that name is the seat's
 * portrait. The seats live in the players array of the GameSettings singleton, which every
 * onCreate rebuilds; index 0 is green, 1 red, 2 blue and 3 yellow throughout. Tapping a portrait
 * swaps in a name no other seat holds, and the Play button starts GameActivity once a human seat
 * exists. A native ad is also loaded into the ad container, with the network chosen from the
 * "AllNative" preference.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import app.ads.AdManager;
import krk.ludo.ludoking.ludoclassic.PlayerInfo.PlayerType;

public class ChooseActivity extends Activity {
	Button playButton, redButton, greenButton, yellowButton, blueButton;
	ImageView redImage, greenImage, yellowImage, blueImage;
	/**
	 * Pool of 13 distinct names; it is reshuffled in place on every replacePlayer call, so its
	 * order only decides which free name is picked.
	 */
	ArrayList<String> playerNames;
	boolean humanChosen = false;
	/**
	 * A singleton, so the seats set here are what other screens see after this one finishes.
	 */
	GameSettings gameData = GameSettings.getInstance();
	AdManager nativeAdManager;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;


	/**
	 * Needs the players array and the image views ready, as onCreate arranges. Because the pool
	 * holds no duplicates, the four seats get four different names from the first four shuffled
	 * entries.
	 */
	private void setupPlayers() {
		playerNames = new ArrayList<String>();
		playerNames.add("dona");
		playerNames.add("carol");
		playerNames.add("nara");
		playerNames.add("liz");
		playerNames.add("lisa");
		playerNames.add("linda");
		playerNames.add("ketty");
		playerNames.add("sally");
		playerNames.add("roze");
		playerNames.add("rita");
		playerNames.add("rand");
		playerNames.add("victor");
		playerNames.add("scott");

		shuffle(playerNames);

		gameData.players[0].name = playerNames.get(0);
		gameData.players[1].name = playerNames.get(1);
		gameData.players[2].name = playerNames.get(2);
		gameData.players[3].name = playerNames.get(3);

		updatePlayerImages();

	}

	/**
	 * Any "AllNative" value other than admob, adx or ad-adx hides the container, and so does the
	 * "none" default when the key is absent. For ad-adx the networks alternate between screen
	 * openings via "AdAdxNative": its default of true gives admob first and stores false, so the
	 * next opening uses adx and stores true.
	 */
	private void loadNativeAd(final RelativeLayout container) {
		if (prefs.getString("AllNative", "none").equals("admob")) {
			nativeAdManager.loadNativeAd(this,this, container, true);
		} else if (prefs.getString("AllNative", "none").equals("adx")) {
			nativeAdManager.loadAxNativeAd(this,this, container, true);
		} else if (prefs.getString("AllNative", "none").equals("ad-adx")) {
			if (prefs.getBoolean("AdAdxNative", true)) {
				nativeAdManager.loadNativeAd(this,this, container, true);
				prefsEditor.putBoolean("AdAdxNative", false);
			} else {
				nativeAdManager.loadAxNativeAd(this,this, container, true);
				prefsEditor.putBoolean("AdAdxNative", true);
			}
			prefsEditor.commit();
			prefsEditor.apply();
		} else {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Each portrait is found by resource name, "player" plus the seat's name; seats of type none
	 * get the zbtn180 drawable instead.
	 */
	private void updatePlayerImages() {
		if (gameData.players[0].type != PlayerType.none) {
			greenImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[0].name, "drawable", getPackageName()));
		} else {
			greenImage.setBackgroundResource(R.drawable.zbtn180);
		}

		if (gameData.players[1].type != PlayerType.none) {
			redImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[1].name, "drawable", getPackageName()));
		} else {
			redImage.setBackgroundResource(R.drawable.zbtn180);
		}

		if (gameData.players[2].type != PlayerType.none) {
			blueImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[2].name, "drawable", getPackageName()));
		} else {
			blueImage.setBackgroundResource(R.drawable.zbtn180);
		}

		if (gameData.players[3].type != PlayerType.none) {
			yellowImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[3].name, "drawable", getPackageName()));
		} else {
			yellowImage.setBackgroundResource(R.drawable.zbtn180);

		}
	}

	/**
	 * Fisher-Yates shuffle in place: each position, from the last down to index 1, swaps with a
	 * random index in 0..i, so every order is equally likely. With 13 names the first pick is from
	 * 0..12; lists of size 0 or 1 are left as they are.
	 */
	private void shuffle(ArrayList<String> arrayList) {
		Random rnd = new Random();
		for (int i = arrayList.size() - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			String name = arrayList.get(index);
			arrayList.set(index, arrayList.get(i));
			arrayList.set(i, name);
		}
	}

	// Gives the player of the given colour a name not used by any other player
	void replacePlayer(char which) {
		// After a reshuffle, the first name held by none of the four seats wins. The seat's own
		// current name counts as held, so a click always changes the name. Seats of type none hold
		// "", which matches no pool name. With 13 names and four seats at least nine are free, so
		// a name is always found. Example: with seats dona, carol, nara and liz, a shuffle
		// starting carol, rita makes the chosen seat rita. The portrait is redrawn only when the
		// seat is not of type none.
		shuffle(playerNames);

		switch (which) {
			case 'g':
				for (int i = 0; i < playerNames.size(); i++) {
					try {
						if (!(playerNames.get(i).equals(gameData.players[0].name)
								|| playerNames.get(i).equals(gameData.players[1].name)
								|| playerNames.get(i).equals(gameData.players[2].name)
								|| playerNames.get(i).equals(gameData.players[3].name))) {
							gameData.players[0].name = playerNames.get(i);
							if (gameData.players[0].type != PlayerType.none)
								greenImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[0].name, "drawable", getPackageName()));
							return;
						}
					} catch (Exception e) {
						break;
					}
				}
				break;

			case 'r':
				for (int i = 0; i < playerNames.size(); i++) {
					if (!(playerNames.get(i).equals(gameData.players[0].name)
							|| playerNames.get(i).equals(gameData.players[1].name)
							|| playerNames.get(i).equals(gameData.players[2].name)
							|| playerNames.get(i).equals(gameData.players[3].name))) {
						gameData.players[1].name = playerNames.get(i);
						if (gameData.players[1].type != PlayerType.none)
							redImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[1].name, "drawable", getPackageName()));
						return;
					}
				}
				break;
			case 'b':
				for (int i = 0; i < playerNames.size(); i++) {
					if (!(playerNames.get(i).equals(gameData.players[0].name)
							|| playerNames.get(i).equals(gameData.players[1].name)
							|| playerNames.get(i).equals(gameData.players[2].name)
							|| playerNames.get(i).equals(gameData.players[3].name))) {
						gameData.players[2].name = playerNames.get(i);
						if (gameData.players[2].type != PlayerType.none)
							blueImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[2].name, "drawable", getPackageName()));
						return;
					}
				}
				break;
			case 'y':
				for (int i = 0; i < playerNames.size(); i++) {
					if (!(playerNames.get(i).equals(gameData.players[0].name)
							|| playerNames.get(i).equals(gameData.players[1].name)
							|| playerNames.get(i).equals(gameData.players[2].name)
							|| playerNames.get(i).equals(gameData.players[3].name))) {
						gameData.players[3].name = playerNames.get(i);
						if (gameData.players[3].type != PlayerType.none)
							yellowImage.setBackgroundResource(getResources().getIdentifier("player" + gameData.players[3].name, "drawable", getPackageName()));
						break;
					}
				}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake and hides the status bar; both flags are set before
		// setContentView.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_choose);

		// Preferences must be read before loadNativeAd, which consults them.
		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		nativeAdManager = new AdManager(this.getApplicationContext());
		RelativeLayout container = findViewById(R.id.ad_container);
		loadNativeAd(container);

		playButton = (Button) findViewById(R.id.btn_play);
		redButton = (Button) findViewById(R.id.btn_red);
		greenButton = (Button) findViewById(R.id.btn_green);
		yellowButton = (Button) findViewById(R.id.btn_yellow);
		blueButton = (Button) findViewById(R.id.btn_blue);

		redImage = (ImageView) findViewById(R.id.iv_player_red_choose);
		greenImage = (ImageView) findViewById(R.id.iv_player_green_choose);
		yellowImage = (ImageView) findViewById(R.id.iv_player_yellow_choose);
		blueImage = (ImageView) findViewById(R.id.iv_player_blue_choose);

		// A new array on every opening discards any earlier choices. It has to exist before
		// setupPlayers writes names into it.
		gameData.players = new PlayerInfo[4];
		for (int i = 0; i < 4; i++) {
			gameData.players[i] = new PlayerInfo();
		}
		// Default table: green human and the other three ai, with each button's drawable matching
		// its seat's type.
		gameData.players[0].type = PlayerType.human;
		greenButton.setBackgroundResource(R.drawable.txt_human);
		gameData.players[1].type = PlayerType.ai;
		redButton.setBackgroundResource(R.drawable.txt_ai);
		gameData.players[2].type = PlayerType.ai;
		blueButton.setBackgroundResource(R.drawable.txt_ai);
		gameData.players[3].type = PlayerType.ai;
		yellowButton.setBackgroundResource(R.drawable.txt_ai);

		// Runs after the image views are found, since updatePlayerImages draws into them.
		setupPlayers();

		greenImage.setOnClickListener(new GreenPlayerListener());
		yellowImage.setOnClickListener(new YellowPlayerListener());
		redImage.setOnClickListener(new RedPlayerListener());
		blueImage.setOnClickListener(new BluePlayerListener());


		playButton.setOnClickListener(new PlayButtonListener());

		greenButton.setOnClickListener(new GreenButtonListener());

		redButton.setOnClickListener(new RedButtonListener());

		blueButton.setOnClickListener(new BlueButtonListener());

		yellowButton.setOnClickListener(new YellowButtonListener());
	}

	/**
	 * The game starts only when at least one slot is human. gameData.resumeSavedGame is cleared
	 * before GameActivity starts.
	 */
	class PlayButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < 4; i++) {
				if (gameData.players[i].type == PlayerType.human)
					humanChosen = true;
			}

			if (humanChosen) {
				gameData.resumeSavedGame = false;
				startActivity(new Intent(ChooseActivity.this, GameActivity.class));
				// Finishing removes this screen from the back stack, so leaving the game does not
				// return here.
				finish();
			} else {
				Toast.makeText(ChooseActivity.this, "You must choose at least one Human player!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Cycles seat 3 through ai, human, none and back to ai. Going to none clears the name and
	 * shows a transparent glow. Coming back to ai sets the type before replacePlayer, which
	 * redraws the portrait only for seats that are not none. A human seat keeps its name and
	 * portrait.
	 */
	class YellowButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (gameData.players[3].type == PlayerType.ai) {
				gameData.players[3].type = PlayerType.human;
				yellowButton.setBackgroundResource(R.drawable.txt_human);
			} else if (gameData.players[3].type == PlayerType.human) {
				gameData.players[3].type = PlayerType.none;
				yellowButton.setBackgroundResource(R.drawable.txt_none);
				gameData.players[3].name = "";
				yellowImage.setBackgroundResource(R.drawable.playerglow_transparent);
			} else if (gameData.players[3].type == PlayerType.none) {
				gameData.players[3].type = PlayerType.ai;
				yellowButton.setBackgroundResource(R.drawable.txt_ai);
				replacePlayer('y');

			}
		}
	}

	/**
	 * Same cycle as the yellow button, for seat 2.
	 */
	class BlueButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (gameData.players[2].type == PlayerType.ai) {
				gameData.players[2].type = PlayerType.human;
				blueButton.setBackgroundResource(R.drawable.txt_human);
			} else if (gameData.players[2].type == PlayerType.human) {
				gameData.players[2].type = PlayerType.none;
				blueButton.setBackgroundResource(R.drawable.txt_none);
				gameData.players[2].name = "";
				blueImage.setBackgroundResource(R.drawable.playerglow_transparent);
			} else if (gameData.players[2].type == PlayerType.none) {
				gameData.players[2].type = PlayerType.ai;
				blueButton.setBackgroundResource(R.drawable.txt_ai);
				replacePlayer('b');

			}
		}
	}

	/**
	 * Same cycle as the yellow button, for seat 1.
	 */
	class RedButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (gameData.players[1].type == PlayerType.ai) {
				gameData.players[1].type = PlayerType.human;
				redButton.setBackgroundResource(R.drawable.txt_human);
			} else if (gameData.players[1].type == PlayerType.human) {
				gameData.players[1].type = PlayerType.none;
				redButton.setBackgroundResource(R.drawable.txt_none);
				gameData.players[1].name = "";
				redImage.setBackgroundResource(R.drawable.playerglow_transparent);
			} else if (gameData.players[1].type == PlayerType.none) {
				gameData.players[1].type = PlayerType.ai;
				redButton.setBackgroundResource(R.drawable.txt_ai);
				replacePlayer('r');

			}
		}
	}

	/**
	 * Same cycle as the yellow button, for seat 0, the seat that starts as human.
	 */
	class GreenButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (gameData.players[0].type == PlayerType.ai) {
				gameData.players[0].type = PlayerType.human;
				greenButton.setBackgroundResource(R.drawable.txt_human);
			} else if (gameData.players[0].type == PlayerType.human) {
				gameData.players[0].type = PlayerType.none;
				greenButton.setBackgroundResource(R.drawable.txt_none);
				gameData.players[0].name = "";
				greenImage.setBackgroundResource(R.drawable.playerglow_transparent);
			} else if (gameData.players[0].type == PlayerType.none) {
				gameData.players[0].type = PlayerType.ai;
				greenButton.setBackgroundResource(R.drawable.txt_ai);
				replacePlayer('g');
			}
		}
	}

	/**
	 * Picks a new name for seat 1. On a seat of type none the name still changes, but the
	 * transparent image stays.
	 */
	class RedPlayerListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			replacePlayer('r');
		}
	}

	class GreenPlayerListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			replacePlayer('g');
		}
	}

	class YellowPlayerListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			replacePlayer('y');
		}
	}

	class BluePlayerListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			replacePlayer('b');
		}
	}
}
