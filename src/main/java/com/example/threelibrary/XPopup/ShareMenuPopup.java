/*
 * Builds a bottom sheet in code: a row of equal-width target labels over a cancel bar. Each tap
 * dismisses the popup first and then acts. A target's position in TARGET_NAMES is also its index
 * into TARGET_PACKAGES and the number shareTo branches on, so both arrays must keep the same
 * length and order. The shared text comes from getShareText, which joins the share info's title
 * and link.
 */
package com.example.threelibrary.XPopup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jgl.baselibrary.model.ShareInfo;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Share menu at the bottom of the screen. No share SDK is built in: the targets hand the share text
 * (title and link) to the system share Intent, aimed at the app when it is installed, or copy it.
 */
public class ShareMenuPopup extends BasePopupView {
    private static final String[] TARGET_NAMES = {"微信", "QQ", "复制链接", "更多"};
    /**
     * null means no fixed app: index 2 is handled by the clipboard branch, and index 3 goes to the
     * system chooser.
     */
    private static final String[] TARGET_PACKAGES = {"com.tencent.mm", "com.tencent.mobileqq", null, null};
    private final Activity activity;
    private final ShareInfo shareInfo;

    public ShareMenuPopup(Activity activity, ShareInfo shareInfo) {
        super(activity);
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        // Full width, only as tall as the content, and pinned to the bottom of the popup's frame.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 16);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFF5F5F5);
        // Top padding only; the targets and the cancel bar carry their own vertical padding.
        panel.setPadding(0, pad, 0, 0);
        addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout targets = new LinearLayout(context);
        panel.addView(targets, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < TARGET_NAMES.length; i++) {
            // The loop variable is copied into a final local so that each click listener keeps its
            // own index.
            final int index = i;
            TextView target = new TextView(context);
            target.setText(TARGET_NAMES[i]);
            target.setTextColor(0xFF333333);
            target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            target.setGravity(Gravity.CENTER);
            target.setPadding(0, pad, 0, pad);
            target.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    shareTo(index);
                }
            });
            // A width of 0 with weight 1 gives each of the four labels an equal share of the row.
            targets.addView(target, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(0xFF666666);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the padding (e.g. a pad of 48 px leaves a 24 px gap), so the panel's gray
        // background shows as a strip between the targets and the white cancel bar.
        cancelParams.topMargin = pad / 2;
        panel.addView(cancel, cancelParams);
    }

    /**
     * A null info gives an empty string. When only the title or only the link is set, that one is
     * returned alone; when both are set, the link follows the title on a new line.
     */
    private String getShareText() {
        if (shareInfo == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (shareInfo.getTitle() != null) {
            text.append(shareInfo.getTitle());
        }
        if (shareInfo.getUrl() != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(shareInfo.getUrl());
        }
        return text.toString();
    }

    private void shareTo(int index) {
        String text = getShareText();
        // Index 2 copies the text to the clipboard instead of sending it; "share" is only the
        // clip's label.
        if (index == 2) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The title also goes in as the subject, for targets that show one.
        if (shareInfo != null && shareInfo.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        }
        // A fixed package sends the intent straight to that app, with no chooser.
        if (TARGET_PACKAGES[index] != null) {
            intent.setPackage(TARGET_PACKAGES[index]);
            activity.startActivity(intent);
            return;
        }
        // Without a package, the system chooser lists the apps that accept plain text.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
