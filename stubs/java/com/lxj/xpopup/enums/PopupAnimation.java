// Stand-in for XPopup's PopupAnimation enum (com.github.li-xiaojun:XPopup): how a popup enters.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateFromTop
}
