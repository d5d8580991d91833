// Stand-in for XPopup's BasePopupView (com.github.li-xiaojun:XPopup): a popup whose content is this view,
// hosted full screen in an android.app.Dialog (or, in view mode, in the activity's own window).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private FrameLayout shadowLayer;
    private Dialog dialog;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        // Taps on the popup itself must not reach the shadow layer, which dismisses on tap.
        setClickable(true);
    }

    /** Builds the popup's content; runs once, before the popup is first shown. */
    protected void onCreate() {
    }

    /** Size and place of the popup on the screen; a centred box that wraps its content by default. */
    protected FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!created) {
            created = true;
            onCreate();
        }
        if (shadowLayer == null) {
            shadowLayer = new FrameLayout(activity);
            shadowLayer.setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? 0x00000000 : 0x7F000000);
            shadowLayer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                        dismiss();
                    }
                }
            });
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            shadowLayer.addView(this, createLayoutParams());
        }
        showing = true;
        if (popupInfo.isViewMode) {
            showInActivity(activity);
        } else {
            showInDialog(activity);
        }
        if (popupInfo.atView != null) {
            placeAtAnchor();
        }
        animateIn();
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            // onDismissed runs from the dialog's dismiss listener.
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                onDismissed();
            }
        } else {
            if (shadowLayer.getParent() != null) {
                ((ViewGroup) shadowLayer.getParent()).removeView(shadowLayer);
            }
            onDismissed();
        }
    }

    private void onDismissed() {
        showing = false;
        onDismiss();
        if (popupInfo.isDestroyOnDismiss && shadowLayer != null) {
            // Frees the window; a later show() builds a new one around the same content.
            shadowLayer.removeView(this);
            shadowLayer = null;
            dialog = null;
        }
    }

    private void showInDialog(Activity activity) {
        if (dialog == null) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(shadowLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.setOnDismissListener(d -> onDismissed());
        }
        dialog.setCancelable(!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed));
        dialog.show();
    }

    private void showInActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (shadowLayer.getParent() == null) {
            decor.addView(shadowLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The layer takes focus so that the back key closes the popup instead of the screen.
        shadowLayer.setFocusableInTouchMode(true);
        shadowLayer.requestFocus();
        shadowLayer.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
                    dismiss();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /** Opens the popup below the touched point of the anchor view (or the view's bottom edge), above it when there is no room below. */
    private void placeAtAnchor() {
        shadowLayer.post(new Runnable() {
            @Override
            public void run() {
                View anchor = popupInfo.atView;
                int[] layerLoc = new int[2];
                shadowLayer.getLocationOnScreen(layerLoc);
                int[] anchorLoc = new int[2];
                anchor.getLocationOnScreen(anchorLoc);
                float x;
                float y;
                if (popupInfo.touchPoint != null) {
                    x = popupInfo.touchPoint.x;
                    y = popupInfo.touchPoint.y;
                } else {
                    x = anchorLoc[0];
                    y = anchorLoc[1] + anchor.getHeight();
                }
                x -= layerLoc[0];
                y -= layerLoc[1];
                if (y + getHeight() > shadowLayer.getHeight()) {
                    y = Math.max(0, (popupInfo.touchPoint != null ? y : anchorLoc[1] - layerLoc[1]) - getHeight());
                }
                x = Math.max(0, Math.min(x, shadowLayer.getWidth() - getWidth()));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.START;
                params.leftMargin = (int) x;
                params.topMargin = (int) y;
                setLayoutParams(params);
            }
        });
    }

    /** Slides the popup in from the top when the builder asks for it, the only enter animation the code names. */
    private void animateIn() {
        if (popupInfo.popupAnimation != PopupAnimation.TranslateFromTop) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!showing || getParent() == null) {
                    return;
                }
                setTranslationY(-(getTop() + getHeight()));
                animate().translationY(0).setDuration(250).start();
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
