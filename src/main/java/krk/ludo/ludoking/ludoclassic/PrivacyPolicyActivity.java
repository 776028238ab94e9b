/*
 * Shows the privacy policy in a WebView with JavaScript enabled. It loads the online page when the
 * connectivity checker reports the device online, and a bundled asset copy otherwise. A progress
 * dialog is shown before either load and is dismissed by the web client once a page finishes, or
 * immediately if loadUrl throws.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads.ConnectivityChecker;

public class PrivacyPolicyActivity extends Activity {

	WebView webView;
	ImageView backButton;
	ProgressDialog loadingDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		loadingDialog = new ProgressDialog(this,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		loadingDialog.setMessage("Please wait...");
		// Cancelable, so the user can close the dialog if a page never finishes loading.
		loadingDialog.setCancelable(true);
		backButton = findViewById(R.id.fback);
		webView = findViewById(R.id.webView1);
		backButton.setOnClickListener(new BackClickListener());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new PolicyWebViewClient(this));
		if (ConnectivityChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
			loadingDialog.show();
			try {
				webView.loadUrl("https://apps-policy.example/privacy-policy.html");
			} catch (Exception e) {
				loadingDialog.dismiss();
			}
		} else {
			// The offline path also shows the dialog, and the asset load ends in onPageFinished,
			// which dismisses it.
			loadingDialog.show();
			try{
				webView.loadUrl("file:///android_asset/Privacypolicy.html");
			}
			catch (Exception e)
			{
				loadingDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(),"Please connect to internet! ",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Gives the on-screen back image the same handling as the system back key.
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class PolicyWebViewClient extends WebViewClient {
		private final Activity activity;

		PolicyWebViewClient(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingDialog.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
		}
	}
}
