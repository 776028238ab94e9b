/*
 * Runs the start menu. It launches the chooser, rules, resume and privacy screens, offers share
 * and rate actions, and drives ads whose network is picked from the SharedPreferences file
 * "MyPrefs". For each ad slot, a stored string of "admob", "adx" or "ad-adx" selects one network,
 * the other, or an alternation driven by a stored boolean that flips on each use; any other value
 * hides the slot or shows nothing. onCreate must open prefs and its editor before loading the
 * banner and building the exit dialog, because both read and write through them. The back key
 * opens a bottom-sheet exit dialog whose Yes closes the app after a short delay.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import app.ads.AdManager;
import dialogs.alert.ActionAlignment;
import dialogs.alert.ActionStyle;
import dialogs.alert.AlertBuilder;
import dialogs.alert.AlertStyle;

public class MainActivity extends Activity {
	/**
	 * Shared object from GameSettings.getInstance(). This screen writes its context, its sound
	 * flag and its resume flag before other screens are started.
	 */
	GameSettings gameManager = GameSettings.getInstance();
	Button helpButton;
	Button resumeButton;
	Button privacyButton;
	AdManager adManager;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Built in onCreate and rebuilt after each No. It stays null if building threw.
	 */
	AlertBuilder exitDialog = null;

	public void bluetoothClicked(View v) {}

	/**
	 * Both dialog buttons share one listener, which acts only on the positive button.
	 */
	public void btnRateClicked(View v) {
		DialogInterface.OnClickListener dialogClickListener = new MainActivity.RateDialogListener();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("If you liked this application, we would be very happy "
				+ "if you will rate us at the market!")
		.setPositiveButton("Rate", dialogClickListener).setNegativeButton("Cancel", dialogClickListener).show();
	}

	public void btnExitClicked(View v) {
		finish();
	}

	public void btnSettingClicked(View v) {}

	public void onePlayerClicked(View v) {
		startActivity(new Intent(this, ChooseActivity.class));
		// The chooser is requested first, and the click is counted and any ad handled afterwards.
		countClickAndShowAd();

	}

	/**
	 * Shows an interstitial on every Nth counted tap, where N is the stored "ClickCount" (default
	 * 2) and the count is the stored "TotalClickCount". With N = 2, counts 0, 2 and 4 show an ad
	 * while 1 and 3 do not. The count is tested before it is incremented, so the first tap after
	 * install (count 0) qualifies. A stored ClickCount of 0 would make the modulo throw
	 * ArithmeticException.
	 */
	private void countClickAndShowAd() {
		int ClickValue = prefs.getInt("TotalClickCount", 0);
		if ((ClickValue % prefs.getInt("ClickCount",2)) == 0) {
			showInterstitial();
			showFullScreenAd();
		}
		// The count is re-read rather than taken from ClickValue; nothing writes it in between, so
		// the value is the same.
		prefsEditor.putInt("TotalClickCount", prefs.getInt("TotalClickCount", 0) + 1);
		prefsEditor.apply();
		prefsEditor.commit();
	}

	public void twoPlayersClicked(View v) {}

	public void closeApp(){
		// From API 21 the task is also removed from the recents list; older versions only finish
		// this activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API level 21
			finishAndRemoveTask();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly. It only shows the exit dialog, and does nothing
		// when that dialog is null.
		showExitDialog();
	}


	class RateDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				try {
					// Opens the store listing for this package through the market scheme. An
					// exception, such as no app handling that scheme, is caught and nothing
					// happens.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getPackageName())));
				} catch (Exception e) {
				}
			}
		}
	}
	class HelpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, HelpActivity.class));
		}
	}

	class ResumeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			//check if the game has started
			SharedPreferences sharedPreferences = getSharedPreferences
					("MyPrefs", Context.MODE_PRIVATE);
			// The saved place of the first green piece serves as the marker that a game was saved.
			boolean prefsContains = sharedPreferences.contains
					("GameState_greens_place_0");
      		String greens0Place = prefsContains ?
      				sharedPreferences.getString("GameState_greens_place_0", "")
      				: "";

			//if no saved position exists, no game has been started yet
			if(greens0Place.equals("")){
				//in case the player has just installed the app we inform him
				// that he must play a game(at least a move) before resuming
				Toast.makeText(MainActivity.this,
						"You must play at least once to resume a game!",
						Toast.LENGTH_SHORT).show();
			}
			else{
				// The flag is set on the shared settings before the game screen is started, so it
				// is in place when that screen begins.
				gameManager.resumeSavedGame = true;
				startActivity(new Intent(MainActivity.this,
						GameActivity.class));
			}
		}
	}
	
	class PrivacyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen awake and hides the status bar while the menu is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		// prefs and prefsEditor must exist before loadBanner and prepareExitDialog run, since both
		// read and write through them.
		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		adManager = new AdManager(getApplicationContext());
		RelativeLayout mainAdLayout = findViewById(R.id.ad_container);
		loadBanner(mainAdLayout);

		gameManager.context = getApplicationContext();
		helpButton = findViewById(R.id.btn_help);
		resumeButton = findViewById(R.id.btn_resume);
		privacyButton = findViewById(R.id.privacy);
		// The sound flag is replaced only when a value was saved; otherwise the settings object
		// keeps its own value.
		if(prefs.contains("SoundOnKey"))
			gameManager.soundOn = prefs.getBoolean("SoundOnKey",true);
		
		helpButton.setOnClickListener(new HelpClickListener());
		resumeButton.setOnClickListener(new ResumeClickListener());
		privacyButton.setOnClickListener(new PrivacyClickListener());
		prepareExitDialog();
	}
	public void btn_share_clicked(View v) {
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The link is built from the running package name, so it matches whichever package is
			// installed.
			String shareBody = "https://play.google.com/store/apps/details?id="+this.getPackageName();
			String shareSub = "Ludo Classic Game";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" +shareBody+ " \n\n");
			startActivity(Intent.createChooser(sharingIntent, "choose one"));
		} catch (Exception ignored) {
		}
	}


	/**
	 * The sheet is dismissed first and the app closes 300 ms later, so the close is not part of
	 * the same click callback.
	 */
	private void onExitConfirmed(DialogInterface dialog, int which) {
		dialog.dismiss();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				closeApp();
			}
		}, 300);
	}

	private void onExitCancelled(DialogInterface dialog, int which) {
		dialog.dismiss();
		// After each No a new dialog is built with a new native ad request, so the next back press
		// shows a freshly built sheet.
		prepareExitDialog();
	}

	private void prepareExitDialog() {
		// Inflated with the application context and handed to the builder as the sheet's header,
		// and its ad container receives the native ad.
		View exit_view = View.inflate(getApplicationContext(), R.layout.jk_exit_header, null);
		RelativeLayout adContainer = exit_view.findViewById(R.id.ad_container);
		loadNativeAd(adContainer);
		try {
			exitDialog = new AlertBuilder(MainActivity.this)
					.setStyle(AlertStyle.BOTTOM_SHEET)
					.setHeaderView(exit_view)
					.setTitle("Exit Dialog")
					.setMessage("Are You Want to Exit?")
					.setCancelable(false)
					.addButton("Yes", -1, getResources().getColor(R.color.color_yes), ActionStyle.POSITIVE,ActionAlignment.JUSTIFIED, this::onExitConfirmed)
					.addButton("No", -1, getResources().getColor(R.color.color_no), ActionStyle.NEGATIVE,ActionAlignment.JUSTIFIED, this::onExitCancelled);
			exitDialog.create();
		} catch (Exception e) {
			// With no dialog, showExitDialog skips the call and back is ignored.
			exitDialog = null;
		}
	}

	/**
	 * Picks the banner network from "AllBanner". In "ad-adx" mode, "AdAdxBanner1" (default true)
	 * alternates across launches: the first loads the admob banner and stores false, the next
	 * loads the adx banner and stores true, and so on.
	 */
	private void loadBanner(RelativeLayout adContainer) {
		if (prefs.getString("AllBanner", "none").equals("admob")) {
			adManager.loadBannerAd(MainActivity.this, adContainer, AdSize.BANNER, false);
		} else if (prefs.getString("AllBanner", "none").equals("adx")) {
			adManager.loadAxBannerAd(MainActivity.this, adContainer, AdSize.BANNER, false);
		} else if (prefs.getString("AllBanner", "none").equals("ad-adx")) {
			if (prefs.getBoolean("AdAdxBanner1", true)) {
				adManager.loadBannerAd(MainActivity.this, adContainer, AdSize.BANNER, false);
				prefsEditor.putBoolean("AdAdxBanner1", false);
			} else {
				adManager.loadAxBannerAd(MainActivity.this, adContainer, AdSize.BANNER, false);
				prefsEditor.putBoolean("AdAdxBanner1", true);
			}
			prefsEditor.commit();
			prefsEditor.apply();
		} else {
			// A missing or unknown setting hides the container, so it takes no space.
			adContainer.setVisibility(View.GONE);

		}
	}

	private void showExitDialog() {
		try {
			if (exitDialog != null) {
				exitDialog.show();
			}
		} catch (Exception e) {
			// If showing throws, the app closes, so back is not left without effect.
			closeApp();
		}
	}

	/**
	 * Works like loadBanner for the exit dialog's native ad, using "BackNative" and the
	 * alternating flag "AdAdxBackNative".
	 */
	private void loadNativeAd(RelativeLayout adContainer) {
		if(prefs.getString("BackNative","none").equals("admob")){
			adManager.loadNativeAd(MainActivity.this, MainActivity.this, adContainer, false);
		}else if(prefs.getString("BackNative","none").equals("adx")) {
			adManager.loadAxNativeAd(MainActivity.this,MainActivity.this,adContainer,false);
		}else if(prefs.getString("BackNative","none").equals("ad-adx")){
			if(prefs.getBoolean("AdAdxBackNative",true)) {
				adManager.loadNativeAd(MainActivity.this, MainActivity.this, adContainer, false);
				prefsEditor.putBoolean("AdAdxBackNative",false);
			}else {
				adManager.loadAxNativeAd(MainActivity.this,MainActivity.this,adContainer,false);
				prefsEditor.putBoolean("AdAdxBackNative",true);
			}
			prefsEditor.commit();
			prefsEditor.apply();
		} else {
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Prepares the full-screen ad for the configured network. In "ad-adx" mode both are prepared,
	 * and showFullScreenAd then schedules only one of them.
	 */
	private void showInterstitial() {
		if (prefs.getString("SettingFull", "none").equals("admob")) {
			adManager.prepareFullAd(MainActivity.this, this);
		} else if (prefs.getString("SettingFull", "none").equals("adx")) {
			adManager.prepareAxFullAd(MainActivity.this, this);
		} else if (prefs.getString("SettingFull", "none").equals("ad-adx")) {
			adManager.prepareFullAd(MainActivity.this, this);
			adManager.prepareAxFullAd(MainActivity.this, this);
		}
	}

	/**
	 * In "ad-adx" mode, "SettingFullAds" alternates the scheduled network on each qualifying tap,
	 * starting with admob.
	 */
	private void showFullScreenAd() {
		if (prefs.getString("SettingFull", "none").equals("admob")) {
			adManager.scheduleFullAd();
		} else if (prefs.getString("SettingFull", "none").equals("adx")) {
			adManager.scheduleAxFullAd();
		} else if (prefs.getString("SettingFull", "none").equals("ad-adx")) {
			if (prefs.getBoolean("SettingFullAds", true)) {
				adManager.scheduleFullAd();
				prefsEditor.putBoolean("SettingFullAds", false);
			} else {
				adManager.scheduleAxFullAd();
				prefsEditor.putBoolean("SettingFullAds", true);
			}
		}
		prefsEditor.commit();
		prefsEditor.apply();
	}



}
