/*
 * Wraps a platform AlertDialog that lists the given strings. Each call to show builds a fresh
 * dialog. Tapping an item passes its position in options to the listener, and the cancel button
 * only closes the dialog.
 */
package selectdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog listing the options; picking one reports its index to the OnSelectListener and closes it.
 */
public class SelectDialog {
    private final Context context;
    private final String[] options;
    private final OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int selectedIndex);
    }

    public SelectDialog(Context context, String[] options, OnSelectListener onSelectListener) {
        this.context = context;
        this.options = options;
        this.onSelectListener = onSelectListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed. An item tap then only closes the dialog,
                        // which an AlertDialog item list does by itself.
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
