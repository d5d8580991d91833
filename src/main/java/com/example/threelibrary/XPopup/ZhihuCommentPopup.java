/*
 * Builds a bottom sheet in code when the popup is created: a white panel with rounded top corners,
 * an optional bold centred title, and one tappable row per SuperBean with an optional icon and the
 * item's name. Callers set the list, listener, title and title colour before the popup builds,
 * because onCreate reads those fields only while it builds the views. A tap on a row starts
 * closing the sheet, then passes the tapped item and its list index to the listener, if one is
 * set.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.model.SuperBean;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a title and one row (icon and name) per item; a tap on a row reports the item to the
 * CommentItemListener and closes the sheet.
 */
public class ZhihuCommentPopup extends BasePopupView {
    /**
     * Starts empty, so a sheet shown without setSuperBeanList has only its title. The setter
     * stores the caller's list itself, and a null list would fail at size() in onCreate.
     */
    private List<SuperBean> superBeanList = new ArrayList<>();
    private CommentItemListener commonListener;
    private String title;
    /**
     * ARGB colour used only for the title. The row names use the same grey, but it is fixed and
     * does not follow this field.
     */
    private int titleColor = 0xFF333333;

    public interface CommentItemListener {
        void clickItem(SuperBean item, int position);
    }

    public ZhihuCommentPopup(Context context) {
        super(context);
    }

    public void setCommonListener(CommentItemListener commonListener) {
        this.commonListener = commonListener;
    }

    public void setSuperBeanList(List<SuperBean> superBeanList) {
        this.superBeanList = superBeanList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        // Full width, as tall as its content, and pinned to the bottom edge of the popup
        // container.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        // pad is 16dp in pixels and drives every spacing. For example, at 3x density pad is 48, so
        // the sheet gets 24 on top and 48 below, and each row gets 36 above and below.
        int pad = XPopupUtils.dp2px(context, 16);
        float radius = XPopupUtils.dp2px(context, 12);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(0, pad / 2, 0, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners are rounded.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        sheet.setBackground(background);
        addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Without a title no title view is added, and the rows start right under the sheet's top
        // padding.
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad / 2, pad, pad / 2);
            sheet.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < superBeanList.size(); i++) {
            final SuperBean item = superBeanList.get(i);
            // Final copies, so the click listener of each row keeps its own item and index.
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
            // Resource id 0 means no icon; such rows show only the name, flush with the left
            // padding.
            if (item.getCoverImgId() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.getCoverImgId());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(XPopupUtils.dp2px(context, 28), XPopupUtils.dp2px(context, 28));
                iconParams.rightMargin = pad;
                row.addView(icon, iconParams);
            }
            TextView name = new TextView(context);
            name.setText(item.getName());
            name.setTextColor(0xFF333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(name);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal starts before the listener runs, so anything the listener opens
                    // comes after the sheet begins closing.
                    dismiss();
                    if (commonListener != null) {
                        commonListener.clickItem(item, position);
                    }
                }
            });
            sheet.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
