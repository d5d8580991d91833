/*
 * Builds a plain Dialog pinned to the bottom edge each time show() runs, stacking the title and
 * the caller's layout in a new white vertical panel. The public fields and the setters only store
 * values, so they take effect only if set before show(). A later show() rebuilds the panel and the
 * dialog from the current fields.
 */
package bottompopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.util.TrStatic;

/**
 * Panel at the bottom of the screen holding a caller's layout under an optional title.
 * loadAnimation slides it up when shown; outsideTouchable lets a tap beside the panel close it.
 */
public class BottomPopup {
    /**
     * A Boolean object, so it can hold null; show() tests it with Boolean.TRUE.equals, which
     * treats null the same as FALSE.
     */
    public Boolean loadAnimation = Boolean.FALSE;
    public boolean outsideTouchable = true;
    private final Activity activity;
    private final DialogInterface.OnDismissListener onDismissListener;
    private String title;
    private LinearLayout contentLayout;

    /** onDismissListener, if not null, hears when the panel closes. */
    public BottomPopup(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        this.activity = activity;
        this.onDismissListener = onDismissListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentLayout(LinearLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    public void show() {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            int pad = TrStatic.dpToPx(14);
            titleView.setPadding(pad, pad, pad, pad);
            panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (contentLayout != null) {
            // A view can have only one parent, so the layout is first taken out of the panel of an
            // earlier show() or any other parent; otherwise addView would throw
            // IllegalStateException when the same layout is shown again.
            if (contentLayout.getParent() != null) {
                ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
            }
            panel.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because window features cannot be requested once the
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background and the MATCH_PARENT width let the white panel run
            // edge to edge without the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        if (Boolean.TRUE.equals(loadAnimation)) {
            // Runs after dialog.show() so the panel is already in the window. It starts one full
            // display height below its place (e.g. 1920 px down on a 1920-px-tall screen) and
            // slides to 0 over 250 ms.
            panel.setTranslationY(activity.getResources().getDisplayMetrics().heightPixels);
            panel.animate().translationY(0).setDuration(250).start();
        }
    }
}
