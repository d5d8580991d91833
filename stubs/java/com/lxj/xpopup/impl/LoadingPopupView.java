// Stand-in for XPopup's LoadingPopupView (com.github.li-xiaojun:XPopup): a centred spinner.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class LoadingPopupView extends BasePopupView {

    /**
     * Spinner only: unlike XPopup's, which can show a title text, this stub has no text at all.
     */
    public LoadingPopupView(Context context) {
        super(context);
        int pad = XPopupUtils.dp2px(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackground(XPopupUtils.createDrawable(0xCC222222, XPopupUtils.dp2px(context, 10)));
        addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(new ProgressBar(context), new LinearLayout.LayoutParams(XPopupUtils.dp2px(context, 40), XPopupUtils.dp2px(context, 40)));
    }
}
