/*
 * Builds the rules screen entirely in code, with no layout resource: a white vertical column
 * holding an exit button, a centred heading and a scrollable body of rule text. Every view size is
 * an integer percentage of the display's pixel width and height read at creation, so the
 * proportions follow the screen. The exit button's listener finishes the activity, which returns
 * the user to whatever screen started it.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpActivity extends Activity {
	Typeface tf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      	// Every size below is computed from these two pixel values.
      	Display display = getWindowManager().getDefaultDisplay();
      	int width = display.getWidth();
      	int height = display.getHeight();
        
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The root is attached before its children are added, and the children still appear
        // because this same layout object stays on screen.
        setContentView(layout);
        
        Button btnExit = new Button(this);
        btnExit.setBackgroundResource(R.drawable.custom_btn_exit);
        btnExit.setGravity(Gravity.RIGHT);
        btnExit.setOnClickListener(new FinishListener());
        // The exit button is 10% of the width by 5% of the height, so a 1080x1920 display gives
        // 108x96 pixels. Integer division truncates, so a width of 1079 gives 107.
        layout.addView(btnExit, (width*10)/100,(height*5)/100);
        
        TextView txtHead = new TextView(this);
        txtHead.setText("Ludo Rules");
        txtHead.setTextColor(Color.parseColor("#091821"));
        txtHead.setTextSize(35f);
        txtHead.setGravity(Gravity.CENTER);
		txtHead.setTypeface(tf);
        // The heading spans the full width and 20% of the height, which is 384 pixels on a
        // 1920-pixel-tall display.
        layout.addView(txtHead,width,(height*20)/100);
        
        TextView txtContent = new TextView(this);
        txtContent.setText(
        		"\nThe object of the game is to be first to The first person to"
				+ " move all 4 pieces into the home triangle.\n\nRules:\n"
        		+"\nA player will have to throw a 6 before he or she is able to navigate "
				+"a colored piece from its starting point to the starting square. After that, "
				+"in each of the subsequent turns the player navigates a piece forward for one "
				+"to six squares as per indicated by the throwing die. Once a player throws 6 "
				+"with the die, the player may choose to introduce a new piece in the starting square. "
				+"He may also decide to navigate a piece that is already active. The player also gets another bonus turn."
				+"\n\nCapture an opponent’s pawn: "
				+" You can capture an opponent’s pawn anytime you land on top of one of their pawns."
				+" The pawn that is captured goes back to the corresponding player's starting place. "
				+"That player then has to roll a six in order to get their pawn out." 
				+"\nEnjoy!"
        		);
        // This height-based size is 2.5% of the display height, e.g. 1920 * 2.5 / 100 = 48, and
        // setTextSize reads the float as scaled pixels.
        double DpH1 = height;
		DpH1 = (DpH1* 2.5)/100;
		txtContent.setTextSize((float)DpH1);
        txtContent.setTextColor(Color.parseColor("#091821"));
        txtContent.setGravity(Gravity.CENTER);

		// This later call replaces the height-based size, so the body ends at 20 sp on any
		// display.
		txtContent.setTextSize(20f);

        LinearLayout layoutLeft = new LinearLayout(this);
        layoutLeft.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layoutLeft.setOrientation(LinearLayout.HORIZONTAL);
        TextView leftText = new TextView(this);

        // An empty TextView 5% of the width wide acts as a left margin before the rule text.
        layoutLeft.addView(leftText, (width * 5)/100,(height * 1)/100);
        layoutLeft.addView(txtContent);
        layoutLeft.setGravity(Gravity.FILL_HORIZONTAL);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        // A ScrollView takes a single child, so the spacer and the text are wrapped in the
        // horizontal layout first.
        scrollView.addView(layoutLeft);

        FrameLayout frameLayout = new FrameLayout(this);
        // The scroll area is 75% of the height. With the button's 5% and the heading's 20%, the
        // three rows add up to the full display height.
        frameLayout.addView(scrollView, width, (height*75)/100);

        layout.addView(frameLayout);
	}
	
	/**
	 * Finishes this activity on tap, which pops it so the previous screen shows again.
	 */
	class FinishListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			finish();
		}
		
	}
}
