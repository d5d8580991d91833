/*
 * Builds the bar in code as one horizontal row: back button, left text, center title, a search
 * field that takes all leftover width, and a right text. Clicks on the back button and the left
 * text pass through ActionClick, which forwards a fixed action code to whatever listener is set at
 * click time. Listeners for the search field attach straight to its EditText.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.util.TrStatic;

/**
 * Title bar: a back button and a left text, a center title, a search field and a right text.
 * Clicks on the back button and the left text are reported to the OnTitleBarListener with their
 * ACTION_ code.
 */
public class CommonTitleBar extends LinearLayout {
    /**
     * Values passed as the action argument of onClicked; this class always passes null as the
     * extra.
     */
    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;

    /**
     * A public field, unlike the other children, which are reached through getters.
     */
    public EditText searchEditText;
    private final ImageButton leftButton;
    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    /**
     * These two interfaces add no methods; they only name the listener types that
     * setTextChangeListener and setFocusListener accept.
     */
    public interface OnTextChangeListener extends TextWatcher {
    }

    public interface OnFocusListener extends View.OnFocusChangeListener {
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = TrStatic.dpToPx(8);

        leftButton = new ImageButton(context);
        // Uses AppCompat's back-arrow drawable, so the appcompat library must be on the classpath.
        leftButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        leftButton.setPadding(pad, pad, pad, pad);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        leftTextView = newTextView(context, pad);
        addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        centerTextView = newTextView(context, pad);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(centerTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1 lets the search field stretch over whatever space the wrap-content
        // children leave.
        addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightTextView = newTextView(context, pad);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Click handlers are attached only to the back button and the left text; the center and
        // right texts get none here.
        leftButton.setOnClickListener(new ActionClick(ACTION_LEFT_BUTTON));
        leftTextView.setOnClickListener(new ActionClick(ACTION_LEFT_TEXT));
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Told of every change of the search field's text.
     */
    public void setTextChangeListener(OnTextChangeListener listener) {
        // Adds rather than replaces, so each call stacks one more watcher on the field.
        searchEditText.addTextChangedListener(listener);
    }

    /**
     * Told when the search field gains or loses focus.
     */
    public void setFocusListener(OnFocusListener listener) {
        // Replaces any earlier focus listener, because a view holds only one.
        searchEditText.setOnFocusChangeListener(listener);
    }

    private TextView newTextView(Context context, int pad) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(pad, pad, pad, pad);
        textView.setSingleLine(true);
        return textView;
    }

    private class ActionClick implements View.OnClickListener {
        private final int action;

        ActionClick(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so setListener may be called at any point; with
            // none set, clicks do nothing.
            if (listener != null) {
                listener.onClicked(v, action, null);
            }
        }
    }
}
