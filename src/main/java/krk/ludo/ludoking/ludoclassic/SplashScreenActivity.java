/*
 * Shows a splash layout and, when online, posts the package name to a remote endpoint whose reply
 * is an '@'-separated list of ad settings, storing each field in the "MyPrefs" SharedPreferences
 * with a default from string resources or a fixed value. The offline, HTTP-failure, parse-error
 * and success paths each end in proceed(), which posts LaunchRunnable after a delay, sometimes
 * after an app-open ad. The runnable starts MainActivity, schedules the splash ad chosen by the
 * stored "isSplash" value, and finishes. onCreate sets up prefs, prefsEditor, adManager, handler
 * and launchTask before loadAdConfig, because the reply handlers and proceed use all of them.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import app.ads.AdFlags;
import app.ads.AdManager;
import app.ads.ConnectivityChecker;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class SplashScreenActivity extends Activity {

	/**
	 * Created in onCreate and used to post launchTask with a delay.
	 */
	Handler handler;
	Runnable launchTask;
	SharedPreferences prefs;
	/**
	 * One editor is shared by onCreate, the reply handler and finishSplashAds, so edits queued by
	 * one of them stay pending until any later apply or commit writes them.
	 */
	SharedPreferences.Editor prefsEditor;

	AdManager adManager;

	//load for ad infos
	private void loadAdConfig() {

		// With no connection no request is made, the stored settings keep their previous values,
		// and the launch is scheduled at once.
		if (ConnectivityChecker.getInstance(getApplicationContext())
				.isOnline(getApplicationContext())) {

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("PName", ""
					+ getPackageName());

			String actualURL = ""
					+ getResources()
					.getString(R.string.app_uri_id)
					.replace("encode","").replace("X", "").replace("x", "")
					.replace("Y", "").replace("y", "").replace("T", "")
					+ "quickphotoeditingapps.php";

			client.post("https://" + actualURL, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {

							// On any HTTP failure the launch still goes ahead, using whatever
							// settings earlier runs stored.
							proceed();

						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers,
								byte[] responseBody) {

							try {

								// the response holds the ad settings separated by '@'

								String val = new String(responseBody);

								// The limit -1 keeps trailing empty fields, so they get their
								// defaults; a reply with fewer than 42 items throws at the first
								// missing index and ends in the catch below.
								final String[] mItems = val
										.split("@", -1);

								if (mItems[0].length() > 0) {
									// Each field follows one pattern: non-empty text is stored
									// trimmed, and an empty field gets its default; for example
									// "admob" is stored as "admob", while an empty first field
									// stores "none".
									prefsEditor.putString("isSplash", ""
											+ mItems[0].trim());
								} else {
									prefsEditor.putString("isSplash", "none");
								}

								//Banner
								if (mItems[1].length() > 0) {
									// Fields 1 to 5 are ad unit IDs whose defaults come from the
									// string resources of the same name.
									prefsEditor.putString("ABanner", ""
											+ mItems[1].trim());
								} else {
									prefsEditor.putString("ABanner",
											"" + getResources().getString(R.string.ABanner));
								}

								//Full
								if (mItems[2].length() > 0) {
									prefsEditor.putString("AFull", ""
											+ mItems[2].trim());
								} else {
									prefsEditor.putString("AFull", ""
											+ getResources().getString(R.string.AFull));
								}

								//Native
								if (mItems[3].length() > 0) {
									prefsEditor.putString("ANat", ""
											+ mItems[3].trim());
								} else {
									prefsEditor.putString("ANat", ""
											+ getResources().getString(R.string.ANat));
								}

								//Reward
								if (mItems[4].length() > 0) {
									prefsEditor.putString("ARew", ""
											+ mItems[4].trim());
								} else {
									prefsEditor.putString("ARew", ""
											+ getResources().getString(R.string.ARew));
								}

								//AppOpen ID
								if (mItems[5].length() > 0) {
									prefsEditor.putString("AOpen", ""
											+ mItems[5].trim());
								} else {
									prefsEditor.putString("AOpen", ""
											+ getResources().getString(R.string.AOpen));
								}


								// Admob Banner
								if (mItems[6].length() > 0) {
									// Boolean.parseBoolean yields true only for "true" in any
									// letter case, so "1" or "yes" stores false, the same as an
									// empty field.
									prefsEditor.putBoolean(
											"isABanShow",
											Boolean.parseBoolean(mItems[6].trim()));
								} else {

									prefsEditor.putBoolean(
											"isABanShow",
											false);
								}

								// Admob Full
								if (mItems[7].length() > 0) {
									prefsEditor.putBoolean(
											"isAFullShow",
											Boolean.parseBoolean(mItems[7].trim()));
								} else {

									prefsEditor.putBoolean(
											"isAFullShow",
											false);

								}

								// Admob Native
								if (mItems[8].length() > 0) {
									prefsEditor.putBoolean(
											"isANatShow",
											Boolean.parseBoolean(mItems[8].trim()));
								} else {

									prefsEditor.putBoolean(
											"isANatShow",
											false);

								}

								// Admob Reward
								if (mItems[9].length() > 0) {
									prefsEditor.putBoolean(
											"isARewShow",
											Boolean.parseBoolean(mItems[9].trim()));
								} else {

									prefsEditor.putBoolean(
											"isARewShow",
											false);

								}

								// Admob AppOpen
								if (mItems[10].length() > 0) {
									prefsEditor.putBoolean(
											"isAOpenShow",
											Boolean.parseBoolean(mItems[10].trim()));
								} else {

									prefsEditor.putBoolean(
											"isAOpenShow",
											false);

								}

								if (mItems[11].length() > 0) {
									// Fields 11 to 14 are a second set of IDs with resource
									// defaults, and fields 15 to 18 are their show flags,
									// defaulting to false.
									prefsEditor.putString("FBanner", ""
											+ mItems[11].trim());
								} else {
									prefsEditor.putString("FBanner",
											"" + getResources().getString(R.string.FBanner));
								}

								if (mItems[12].length() > 0) {
									prefsEditor.putString("FFull", ""
											+ mItems[12].trim());
								} else {
									prefsEditor.putString("FFull",
											"" + getResources().getString(R.string.FFull));
								}

								if (mItems[13].length() > 0) {
									prefsEditor.putString("FNat", ""
											+ mItems[13].trim());
								} else {
									prefsEditor.putString("FNat",
											"" + getResources().getString(R.string.FNat));
								}

								if (mItems[14].length() > 0) {
									prefsEditor.putString("FNatBanner", ""
											+ mItems[14].trim());
								} else {
									prefsEditor.putString("FNatBanner",
											"" + getResources().getString(R.string.FNatBanner));
								}

								if (mItems[15].length() > 0) {
									prefsEditor.putBoolean(
											"isFBannerShow",
											Boolean.parseBoolean(mItems[15].trim()));
								} else {

									prefsEditor.putBoolean(
											"isFBannerShow",
											false);

								}

								if (mItems[16].length() > 0) {
									prefsEditor.putBoolean(
											"isFFullShow",
											Boolean.parseBoolean(mItems[16].trim()));
								} else {

									prefsEditor.putBoolean(
											"isFFullShow",
											false);

								}

								if (mItems[17].length() > 0) {
									prefsEditor.putBoolean(
											"isFNatShow",
											Boolean.parseBoolean(mItems[17].trim()));
								} else {

									prefsEditor.putBoolean(
											"isFNatShow",
											false);

								}

                                if (mItems[18].length() > 0) {
                                    prefsEditor.putBoolean(
                                            "isFNatBannerShow",
                                            Boolean.parseBoolean(mItems[18].trim()));
                                } else {

                                    prefsEditor.putBoolean(
                                            "isFNatBannerShow",
                                            false);

                                }

								//AdX Banner
								if (mItems[19].length() > 0) {
									// Fields 19 to 21 are a third set of IDs with resource
									// defaults, followed by their show flags in fields 22 to 24.
									prefsEditor.putString("AXBanner", ""
											+ mItems[19].trim());
								} else {
									prefsEditor.putString("AXBanner", ""
											+ getResources().getString(R.string.AXBanner));
								}

                                //AdX Full
								if (mItems[20].length() > 0) {
									prefsEditor.putString("AXFull", ""
											+ mItems[20].trim());
								} else {
									prefsEditor.putString("AXFull", ""
											+ getResources().getString(R.string.AXFull));
								}

								//AdX Native
								if (mItems[21].length() > 0) {
									prefsEditor.putString("AXNat", ""
											+ mItems[21].trim());
								} else {
									prefsEditor.putString("AXNat", ""
											+ getResources().getString(R.string.AXNat));
								}



								//AdX Banner Show
								if (mItems[22].length() > 0) {
									prefsEditor.putBoolean(
											"isAXBannerShow",
											Boolean.parseBoolean(mItems[22].trim()));
								} else {

									prefsEditor.putBoolean(
											"isAXBannerShow",
											false);

								}

                                //AdX Full Show
								if (mItems[23].length() > 0) {
									prefsEditor.putBoolean(
											"isAXFullShow",
											Boolean.parseBoolean(mItems[23].trim()));
								} else {

									prefsEditor.putBoolean(
											"isAXFullShow",
											false);

								}

                                //AdX Native Show
								if (mItems[24].length() > 0) {
									prefsEditor.putBoolean(
											"isAXNatShow",
											Boolean.parseBoolean(mItems[24].trim()));
								} else {

									prefsEditor.putBoolean(
											"isAXNatShow",
											false);

								}

                                // Fields 25 to 27 are checked after trimming, so a field of only
                                // spaces also gets the "blank" placeholder.
                                if(!mItems[25].trim().equals("")){
                                    prefsEditor.putString("AllBanner", ""
                                            + mItems[25].trim());
                                }else{
                                    prefsEditor.putString("AllBanner", "blank");
                                }
                                if(!mItems[26].trim().equals("")){
                                    prefsEditor.putString("AllFull", ""
                                            + mItems[26].trim());
                                }else{
                                    prefsEditor.putString("AllFull", "blank");
                                }

                                if(!mItems[27].trim().equals("")){
                                    prefsEditor.putString("AllNative", ""
                                            + mItems[27].trim());
                                }else{
                                    prefsEditor.putString("AllNative", "blank");
                                }

                                if (mItems[28].length() > 0) {
									prefsEditor.putBoolean(
											"isBackFull",
											Boolean.parseBoolean(mItems[28].trim()));
								} else {

									prefsEditor.putBoolean(
											"isBackFull",
											false);

								}

								if (mItems[29].length() > 0) {
									prefsEditor.putBoolean(
											"isClickFull",
											Boolean.parseBoolean(mItems[29].trim()));
								} else {

									prefsEditor.putBoolean(
											"isClickFull",
											false);

								}

                                //BackNative
                                if(!mItems[30].trim().equals("")){
                                    // Fields 30, 31, 33, 34 and 39 share this rule: trimmed text
                                    // if any, otherwise "blank".
                                    prefsEditor.putString("BackNative", ""
                                            + mItems[30].trim());
                                }else{
                                    prefsEditor.putString("BackNative", "blank");
                                }

                                //SettingFull
                                if(!mItems[31].trim().equals("")){
                                    prefsEditor.putString("SettingFull", ""
                                            + mItems[31].trim());
                                }else{
                                    prefsEditor.putString("SettingFull", "blank");
                                }

                                if (mItems[32].length() > 0) {
									prefsEditor.putBoolean(
											"isSettingBottomBanner",
											Boolean.parseBoolean(mItems[32].trim()));
								} else {

									prefsEditor.putBoolean(
											"isSettingBottomBanner",
											false);

								}

                                //OtherFull
                                if(!mItems[33].trim().equals("")){
                                    prefsEditor.putString("OtherFull", ""
                                            + mItems[33].trim());
                                }else{
                                    prefsEditor.putString("OtherFull", "blank");
                                }

                                //FuncFull
                                if(!mItems[34].trim().equals("")){
                                    prefsEditor.putString("FuncFull", ""
                                            + mItems[34].trim());
                                }else{
                                    prefsEditor.putString("FuncFull", "blank");
                                }

                                //App Id
                                if (!mItems[35].trim().equals("")) {
                                    // An empty AppId field falls back to the AppId string
                                    // resource.
                                    prefsEditor.putString("AppId", ""+mItems[35].trim());
                                }else{
                                    prefsEditor.putString("AppId", ""+getResources().getString(R.string.AppId));
                                }

                                //ClickCount
								if (!mItems[36].trim().equals("")) {
									// Integer.parseInt throws on non-numeric text such as "2x",
									// which jumps to the catch; edits queued before the throw
									// remain in the shared editor and are written by the commit in
									// finishSplashAds when the launch runs.
									prefsEditor.putInt("ClickCount", Integer.parseInt(""+mItems[36].trim()));
								} else {
									prefsEditor.putInt("ClickCount", 2);
								}

                                if (mItems[37].length() > 0) {
									prefsEditor.putBoolean(
											"isLoadOnResume",
											Boolean.parseBoolean(mItems[37].trim()));
								} else {

									prefsEditor.putBoolean(
											"isLoadOnResume",
											false);

								}

                                if (mItems[38].length() > 0) {
									prefsEditor.putBoolean(
											"isShowAppOpenInAppLock",
											Boolean.parseBoolean(mItems[38].trim()));
								} else {

									prefsEditor.putBoolean(
											"isShowAppOpenInAppLock",
											false);

								}

                                //LockBanner
								if (!mItems[39].trim().equals("")) {
									prefsEditor.putString("LockBanner", ""+mItems[39].trim());
								} else {
									prefsEditor.putString("LockBanner", "blank");
								}

								if (mItems[40].length() > 0) {
									prefsEditor.putBoolean(
											"isAccessibilityServicePermission",
											Boolean.parseBoolean(mItems[40].trim()));
								} else {

									// Unlike the other flags, an empty field here defaults to
									// true.
									prefsEditor.putBoolean(
											"isAccessibilityServicePermission",
											true);

								}

								if (mItems[41].length() > 0) {
									prefsEditor.putBoolean(
											"isAppOpenInSplash",
											Boolean.parseBoolean(mItems[41].trim()));
								} else {

									prefsEditor.putBoolean(
											"isAppOpenInSplash",
											false);

								}

                                // The edits are written before updateAdAppId reads AppId back
                                // through prefs.
                                prefsEditor.apply();
								prefsEditor.commit();

								// The stored AppId is read back, with the resource value as a
								// fallback if the key is absent.
								updateAdAppId(prefs.getString("AppId", ""+getResources().getString(R.string.AppId)));

								adManager.showFullAd(getApplicationContext());

								adManager.showAxFullAd(getApplicationContext());

								// Prepares the splash ad named by the "isSplash" value stored just
								// above.
								showSplashAd();

								proceed();

							} catch (Exception e) {

								// Any exception in parsing or storing, including a reply with too
								// few fields, still ends in the launch.
								proceed();
							}

						}
					});

		} else {

			proceed();

		}

	}


	/**
	 * Maps "isSplash" to what gets prepared: "admob" or "true" prepares the full ad, "adx" the AdX
	 * one, "ad-adx" both, and any other value, including the default "none", prepares nothing. It
	 * is called only after a reply was parsed, so offline launches reach none of these calls.
	 */
	private void showSplashAd(){

		if(prefs.getString("isSplash", "none").equals("admob")
				||prefs.getString("isSplash", "none").equals("true")) {

			adManager.prepareFullAd(this,this);

		}else if (prefs.getString("isSplash", "none").equals("adx")){

			adManager.prepareAxFullAd(this,this);

		}else if (prefs.getString("isSplash", "none").equals("ad-adx")){

            adManager.prepareFullAd(this,this);

			adManager.prepareAxFullAd(this,this);

		}

	}

	/**
	 * Reads this package's manifest metadata and puts newAppId under the ads application ID key,
	 * logging the value read back afterwards; any exception, such as a missing package or null
	 * metadata, is ignored.
	 */
	private void updateAdAppId(String newAppId) {
		try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
			app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID",
					newAppId);
			Log.d("AppId", "ReNamed Found: "
					+ bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
		} catch (Exception e) {
		}
	}

	/**
	 * Schedules the splash ad with the same "isSplash" mapping as showSplashAd.
	 */
	private void finishSplashAds(){

		if(prefs.getString("isSplash", "none").equals("admob")
				||prefs.getString("isSplash", "none").equals("true")) {

			adManager.scheduleFullAd();

		}else if (prefs.getString("isSplash", "none").equals("adx")){

			adManager.scheduleAxFullAd();

		}else if (prefs.getString("isSplash", "none").equals("ad-adx")){

			// alternate between the two providers on each launch
			if(prefs.getBoolean("isSplashAds",true)){

				adManager.scheduleFullAd();

				prefsEditor.putBoolean("isSplashAds", false);

			}else{

                adManager.scheduleAxFullAd();

				prefsEditor.putBoolean("isSplashAds", true);
			}

		}

		// This commit also writes any edits still pending in the shared editor.
		prefsEditor.commit();
		prefsEditor.apply();

	}

	/**
	 * Schedules the launch: when online and both "isAOpenShow" and "isAppOpenInSplash" are true,
	 * an app-open ad runs first and the launch follows 2 s after its callback; otherwise the
	 * launch follows after 3 s.
	 */
	public void proceed() {

		if (ConnectivityChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {

			if (prefs.getBoolean("isAOpenShow", false)&&prefs.getBoolean("isAppOpenInSplash", false)) {

				// The launch is posted only from this callback's onComplete.
				MyApplication.instance.showAppOpenAd(this, new MyApplication.AdCompleteCallback() {
					@Override
					public void onComplete() {

						handler.postDelayed(launchTask, 2000);
					}
				});

			}else{

				handler.postDelayed(launchTask, 3000);
			}

		}else{

			handler.postDelayed(launchTask, 3000);

		}

	}

	@Override
	public void onBackPressed(){

		try {
			// Removing the pending launch before finishing keeps MainActivity from being started
			// after the user has left.
			handler.removeCallbacks(launchTask);
		} catch (Exception e) {
		}

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_act);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        prefsEditor = prefs.edit();

        // The stored click total is reset once it passes 1000, so 1001 becomes 0 while 1000 is
        // kept.
        if(prefs.getInt("TotalClickCount", 0)>1000){
            prefsEditor.putInt("TotalClickCount",0);
        }

        prefsEditor.apply();
        prefsEditor.commit();

        // adManager, handler and launchTask must exist before loadAdConfig runs, since the offline
        // path calls proceed synchronously and the reply handlers use adManager.
        adManager = new AdManager(getApplicationContext());

        handler = new Handler();

		launchTask = new LaunchRunnable();

		//load for ad infos
		loadAdConfig();

	}

	@Override
	protected void onDestroy() {

		// The banner flag is cleared in onStart while the splash is shown, and on destroy it is
		// set from "isLoadOnResume", defaulting to true if that key was never stored.
		AdFlags.bannerLoaded = prefs.getBoolean("isLoadOnResume",true);



		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		AdFlags.bannerLoaded = false;

	}

	@Override
	protected void onStop() {

		// Clears the keep-screen-on flag set in onCreate when the splash leaves the foreground;
		// onDestroy clears it as well.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onStop();

	}

	/**
	 * Posted by proceed after a delay; onBackPressed removes it if the user leaves first, and a
	 * launch posted after that (by a late reply or app-open ad) does nothing.
	 */
	class LaunchRunnable implements Runnable {

		@Override
		public void run() {
			if (isFinishing()) return;

			startActivity(new Intent(SplashScreenActivity.this,MainActivity.class));
			// The splash ad is scheduled after MainActivity's start is requested and before this
			// activity finishes.
			finishSplashAds();

			finish();
		}

	}

}
