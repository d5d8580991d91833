/*
 * Intercepts PictureSelector's permission requests. With a PickConfig it first shows an
 * explanation popup and asks the system only on confirm; without one it asks straight away. Every
 * path ends in the listener's onCall with the same array and a granted flag. isCamera is shared
 * with PermissionDeniedHandler to pick the text keys.
 */
package pickselector;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.PickConfig;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * PictureSelector permission request: first tells the user why (texts from PickConfig; the camera
 * texts start with "s"), then asks the system on confirm.
 */
public class PermissionTipHandler implements OnPermissionsInterceptListener {
    private final PickConfig pickConfig;

    public PermissionTipHandler(PickConfig pickConfig) {
        this.pickConfig = pickConfig;
    }

    @Override
    public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
        // With no texts to show, the explanation step is skipped.
        if (pickConfig == null) {
            request(fragment, permissionArray, call);
            return;
        }
        // For example, an array of CAMERA and RECORD_AUDIO gives the prefix s, so the keys read
        // are stitle, scontent, scancelStr and sconfirmStr.
        String prefix = isCamera(permissionArray) ? "s" : "";
        new XPopup.Builder(fragment.requireActivity()).dismissOnTouchOutside(false)
                .asConfirm(pickConfig.get(prefix + "title"), pickConfig.get(prefix + "content"),
                        pickConfig.get(prefix + "cancelStr"), pickConfig.get(prefix + "confirmStr"), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                request(fragment, permissionArray, call);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Declining the explanation counts as a denial, and the system
                                // dialog is never shown.
                                call.onCall(permissionArray, false);
                            }
                        }, false).show();
    }

    @Override
    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
        // Asks PictureSelector's checker, using the fragment's context.
        return PermissionChecker.isCheckSelfPermission(fragment.getContext(), permissionArray);
    }

    /**
     * The system request goes through PictureSelector's checker, and either outcome is passed back
     * with the original array.
     */
    private static void request(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
        PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
            @Override
            public void onGranted() {
                call.onCall(permissionArray, true);
            }

            @Override
            public void onDenied() {
                call.onCall(permissionArray, false);
            }
        });
    }

    /**
     * True as soon as any entry equals CAMERA. An empty array gives false.
     */
    static boolean isCamera(String[] permissionArray) {
        for (String permission : permissionArray) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                return true;
            }
        }
        return false;
    }
}
