// Stand-in for XPopup's PopupInfo (com.github.li-xiaojun:XPopup): the options XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isDismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public Boolean hasShadowBg = true;
    public boolean isViewMode = false;
    public PopupAnimation popupAnimation;
    /** The view an attached popup opens next to. */
    public View atView;
    /** Where the watched view was last touched, in screen coordinates; an attached popup opens there. */
    public PointF touchPoint;
}
