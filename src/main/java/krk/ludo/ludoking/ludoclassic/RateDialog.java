/*
 * Builds in code a full-screen dialog whose lower part shows a white strip, with a player picture
 * and a colour image, above a black panel holding a message and two buttons. playerColor picks the
 * player slot and both images, and sizes come from the GameSettings screen size and dimension
 * resources. "Rate us!!!" opens this package's store page and dismisses the dialog; OK dismisses
 * it and then notifies GameActivity.
 */
package krk.ludo.ludoking.ludoclassic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("Instantiatable")
public class RateDialog extends Dialog {

	/**
	 * Supplies the screen size used for the button and panel sizes and the player names used for
	 * the picture lookup; while screenWidth and screenHeight are still 0, those views get zero
	 * size.
	 */
	GameSettings settings = GameSettings.getInstance();
	/**
	 * Expected to be 'g', 'r', 'b' or 'y', mapping to players[0] to players[3]; any other char
	 * leaves both images without a background.
	 */
	char playerColor;
	String message = "";

	/**
	 * index and access are not used; playerColor picks the player colour and message is shown above
	 * the buttons.
	 */
	public RateDialog(Context context, String message,
			int index, String access, char playerColor) {

		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		this.message = message;

		this.playerColor = playerColor;
	}

	/**
	 * With this empty override the back key does not close the dialog, so closing rests on the two
	 * button listeners.
	 */
	@Override
	public void onBackPressed() {
		// back presses are ignored
	}

	private void dismissDialog() {
			dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		// CENTER_HORIZONTAL with BOTTOM pushes the image strip and the panel to the bottom of the
		// full-screen root.
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		setContentView(layout);

		Button nextPlease = new Button(getContext());
		Button okButton = new Button(getContext());

		String ok = "OK", nextStage = "Rate us!!!";

		nextPlease.setText(nextStage);
		okButton.setText(ok);

		TextView msg = new TextView(getContext());

		msg.setText(message);
		msg.setTextSize(20);
		msg.setTextColor(Color.WHITE);
		msg.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout menuPanel = new LinearLayout(getContext());
		menuPanel.setOrientation(LinearLayout.HORIZONTAL);
		menuPanel.setGravity(Gravity.CENTER_HORIZONTAL);

		// Each button is 30% of screen width by 12% of screen height, multiplied before dividing
		// so integer division drops less; a 1080x1920 screen gives 324 by 230 px.
		menuPanel.addView(nextPlease, (30 * settings.screenWidth) / 100, (12 * settings.screenHeight) / 100);
		menuPanel.addView(okButton, (30 * settings.screenWidth) / 100, (12 * settings.screenHeight) / 100);

		FrameLayout tscore = new FrameLayout(getContext());
		tscore.addView(menuPanel);

		ImageView imageView = new ImageView(getContext());
		Button sImage = new Button(getContext());

		Context context = getContext();

        if (playerColor == 'g') {

            // The drawable name is "player" plus the slot's name, so a name of "3" looks up
            // "player3" and the default empty name looks up "player"; getIdentifier returns 0 when
            // no such drawable exists.
            int imgId = context.getResources().getIdentifier("player" + settings.players[0].name,
                    "drawable", context.getPackageName());
            imageView.setBackgroundResource(imgId);
            sImage.setBackgroundResource(R.drawable.z_green);

        } else if (playerColor == 'r') {

            int imgId = context.getResources().getIdentifier("player" + settings.players[1].name,
                    "drawable", context.getPackageName());
            imageView.setBackgroundResource(imgId);
            sImage.setBackgroundResource(R.drawable.z_red);
        }else if (playerColor == 'b') {

            int imgId = context.getResources().getIdentifier("player" + settings.players[2].name,
                    "drawable", context.getPackageName());
            imageView.setBackgroundResource(imgId);
            sImage.setBackgroundResource(R.drawable.z_blue);
        }else	if (playerColor == 'y') {

            int imgId = context.getResources().getIdentifier("player" + settings.players[3].name,
                    "drawable", context.getPackageName());
            imageView.setBackgroundResource(imgId);
            sImage.setBackgroundResource(R.drawable.z_yellow);
        }

		float wi = getContext().getResources().getDimension(
				R.dimen.player_pic_choose);
		imageView.setLayoutParams(new LinearLayout.LayoutParams((int) wi,
				(int) getContext().getResources().getDimension(
						R.dimen.player_pic_choose)));

		wi = getContext().getResources().getDimension(R.dimen.item_w);
		sImage.setLayoutParams(new LinearLayout.LayoutParams((int) wi,
				(int) getContext().getResources().getDimension(R.dimen.item_h)));

		LinearLayout cPanel = new LinearLayout(getContext());
		cPanel.setOrientation(LinearLayout.HORIZONTAL);
		cPanel.setGravity(Gravity.CENTER);
		cPanel.setBackgroundColor(Color.WHITE);

		cPanel.addView(imageView);
		cPanel.addView(sImage);

		FrameLayout tscore1 = new FrameLayout(getContext());
		tscore1.addView(cPanel);

		LinearLayout menuPanel2 = new LinearLayout(getContext());
		menuPanel2.setOrientation(LinearLayout.VERTICAL);
		menuPanel2.setGravity(Gravity.CENTER);

		menuPanel2.addView(msg);

		TextView vFix = new TextView(getContext());
		// Two empty TextViews act as spacers of 2% of screen height each, 38 px apiece on a 1920
		// px screen, between the message and the buttons.
		menuPanel2.addView(vFix, settings.screenWidth, (2 * settings.screenHeight) / 100);

		vFix = new TextView(getContext());
		menuPanel2.addView(vFix, settings.screenWidth, (2 * settings.screenHeight) / 100);

		menuPanel2.addView(tscore);

		menuPanel2.setBackgroundColor(Color.BLACK);

		FrameLayout fLayout1 = new FrameLayout(getContext());
		// The black panel spans the full screen width and 30% of its height, 576 px on a 1920 px
		// screen.
		fLayout1.addView(menuPanel2, settings.screenWidth, (30 * settings.screenHeight) / 100);

		layout.addView(tscore1);
		layout.addView(fLayout1);

		nextPlease.setOnClickListener(new RateClickListener());
		okButton.setOnClickListener(new RateOkListener());

	}

	class RateClickListener implements View.OnClickListener {


		public RateClickListener() {

		}

		@Override
		public void onClick(View view) {

			try {

				// Any exception from starting the store intent, such as no app handling the market
				// URI, is swallowed, and the dialog is dismissed either way.
				getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ getContext().getPackageName())));
			} catch (Exception ane) {

			}

			dismissDialog();


		}
	}

	class RateOkListener implements android.view.View.OnClickListener {


		public RateOkListener() {

		}

		@Override
		public void onClick(View view) {

			// Dismissal comes first, so the dialog closes even when the following call throws, for
			// example when GameActivity.instance is null.
			dismissDialog();

			try {

		    	GameActivity.instance.onAdsClosed();

		    }catch (Exception ae){
		    	
		    }


		}
	}

}
