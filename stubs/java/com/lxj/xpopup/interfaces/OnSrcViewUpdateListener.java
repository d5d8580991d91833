// Stand-in for XPopup's OnSrcViewUpdateListener (com.github.li-xiaojun:XPopup): called when the image
// viewer turns to another page, so the caller can hand it the matching source view (updateSrcView).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
