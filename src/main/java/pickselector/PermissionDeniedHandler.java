/*
 * Runs when PictureSelector reports a refused permission. It shows a confirm popup that a touch
 * outside cannot close, with texts from PickConfig chosen by whether the camera is among the
 * permissions. Confirm opens the system settings page with the given request code and reports
 * true; cancel reports false.
 */
package pickselector;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.PickConfig;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * PictureSelector permission refused: offers the app's settings page (texts from PickConfig; the
 * camera texts start with "s"). On return from the settings page PictureSelector checks again.
 */
public class PermissionDeniedHandler implements OnPermissionDeniedListener {
    private final PickConfig pickConfig;

    public PermissionDeniedHandler(PickConfig pickConfig) {
        this.pickConfig = pickConfig;
    }

    @Override
    public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call) {
        // For example, an array holding CAMERA reads stitle, scancelStr and sconfirmStr.
        String prefix = PermissionTipHandler.isCamera(permissionArray) ? "s" : "";
        // Without a PickConfig the popup still shows, with null title and button texts.
        String title = pickConfig == null ? null : pickConfig.get(prefix + "title");
        String cancelText = pickConfig == null ? null : pickConfig.get(prefix + "cancelStr");
        String confirmText = pickConfig == null ? null : pickConfig.get(prefix + "confirmStr");
        new XPopup.Builder(fragment.requireActivity()).dismissOnTouchOutside(false)
                .asConfirm(title, "你之前禁止了此权限，如需使用对应功能，请手动打开相应权限", cancelText, confirmText, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PermissionUtil.goIntentSetting(fragment, requestCode);
                        // Reported right after the settings page is started, before the user comes
                        // back.
                        call.onCall(true);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        call.onCall(false);
                    }
                }, false).show();
    }
}
