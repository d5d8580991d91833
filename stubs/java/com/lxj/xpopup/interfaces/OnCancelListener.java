// Stand-in for XPopup's OnCancelListener (com.github.li-xiaojun:XPopup): the cancel button of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
