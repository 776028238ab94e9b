// Replacement for a dialog library: a small builder over Android's own Dialog.
package dialogs.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog from an optional header view, a title, a message and a row of buttons. The
 * buttons do not close the dialog themselves: their listeners do.
 */
public class AlertBuilder {
    private final Context context;
    private AlertStyle style = AlertStyle.ALERT;
    private View headerView;
    private String title;
    private String message;
    private boolean cancelable = true;
    private final List<Action> actions = new ArrayList<>();
    private Dialog dialog;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setStyle(AlertStyle style) {
        this.style = style;
        return this;
    }

    /** A view shown above the title. */
    public AlertBuilder setHeaderView(View headerView) {
        this.headerView = headerView;
        return this;
    }

    public AlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Adds a button to the row, in the order added; its click calls the listener with the dialog
     * and the action style's DialogInterface button id.
     */
    public AlertBuilder addButton(String text, int textColor, int backgroundColor, ActionStyle actionStyle,
                                  ActionAlignment alignment, DialogInterface.OnClickListener listener) {
        int id = actionStyle == ActionStyle.POSITIVE
                ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        actions.add(new Action(text, textColor, backgroundColor, id, listener));
        return this;
    }

    /** Builds the dialog and keeps it for show. */
    public Dialog create() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (headerView != null) content.addView(headerView);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(pad, pad, pad, 0);
            content.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setPadding(pad, pad / 2, pad, pad);
            content.addView(messageView);
        }
        LinearLayout row = new LinearLayout(context);
        for (Action action : actions) {
            Button button = new Button(context);
            button.setText(action.text);
            button.setTextColor(action.textColor);
            button.setBackgroundColor(action.backgroundColor);
            button.setOnClickListener(v -> {
                if (action.listener != null) action.listener.onClick(dialog, action.id);
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);

        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        if (style == AlertStyle.BOTTOM_SHEET) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.dialog = dialog;
        return dialog;
    }

    /** Shows the kept dialog, building it first if there is none. */
    public void show() {
        if (dialog == null) create();
        dialog.show();
    }

    /** One button, as addButton was given it. */
    private static class Action {
        final String text;
        final int textColor;
        final int backgroundColor;
        final int id;
        final DialogInterface.OnClickListener listener;

        Action(String text, int textColor, int backgroundColor, int id, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.id = id;
            this.listener = listener;
        }
    }
}
