/*
 * Builds an XPopup view in code: a white rounded card with a shadow, pinned to the top by
 * createLayoutParams. The card holds an icon that stays hidden until setIcon gets a nonzero id, a
 * bold title and grey content filled by their setters, and a blue pill button. Tapping the button
 * dismisses the popup, then opens the system page for this app's notifications, with the intent
 * chosen by API level.
 */
package com.lxj.xpopup.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Card at the top of the screen asking to turn notifications on: icon, title, content and a button that
 * opens this app's notification settings.
 */
public class PopupNotificationPermission extends BasePopupView {
    /**
     * Kept so the package name can be read and the settings screen started from it.
     */
    private final Activity activity;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;

    public PopupNotificationPermission(Activity activity) {
        super(activity);
        this.activity = activity;
        Context context = activity;
        int pad = XPopupUtils.dp2px(context, 14);
        LinearLayout card = new LinearLayout(context);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(XPopupUtils.createDrawable(0xFFFFFFFF, XPopupUtils.dp2px(context, 10)));
        card.setElevation(XPopupUtils.dp2px(context, 4));
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 30dp top margin keeps the card off the top edge; the other sides use the 14dp padding
        // unit.
        cardParams.setMargins(pad, XPopupUtils.dp2px(context, 30), pad, pad);
        addView(card, cardParams);

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(XPopupUtils.dp2px(context, 40), XPopupUtils.dp2px(context, 40));
        iconParams.rightMargin = pad;
        card.addView(iconView, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the text column the space between the icon and the button,
        // so long text wraps instead of pushing the button out.
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(0xFF666666);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(contentView);

        TextView openButton = new TextView(context);
        openButton.setText("去开启");
        openButton.setTextColor(0xFFFFFFFF);
        openButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        openButton.setPadding(pad, pad / 2, pad, pad / 2);
        // A 16dp corner radius on a short button rounds its ends into a pill.
        openButton.setBackground(XPopupUtils.createDrawable(0xFF1E88E5, XPopupUtils.dp2px(context, 16)));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.leftMargin = pad;
        card.addView(openButton, buttonParams);
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the popup is gone when the user comes back from settings.
                dismiss();
                openNotificationSettings();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setIcon(int iconResId) {
        iconView.setImageResource(iconResId);
        // Resource id 0 is never a valid resource, so passing it hides the icon again.
        iconView.setVisibility(iconResId == 0 ? GONE : VISIBLE);
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        // Gravity.TOP hangs the popup from the top of the screen, full width and only as tall as
        // its card.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    private void openNotificationSettings() {
        Intent intent;
        // The per-app notification settings screen exists from Android 8.0 (API 26); older
        // versions fall back to the app's details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Started from the activity itself, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
