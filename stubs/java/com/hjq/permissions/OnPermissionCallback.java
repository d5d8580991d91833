// Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions): the outcome of a
// permission request, split into the granted and the denied permissions.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** allGranted: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** doNotAskAgain: at least one of them was denied for good, so only the settings page can grant it. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
