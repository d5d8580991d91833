/*
 * Builds a bottom-anchored, full-width dialog in code, without a layout file. It is a white
 * vertical LinearLayout holding two padded, centred text entries. The entries use resource ids
 * from the library as their view ids, so callers can switch on those ids. Each entry's click
 * dismisses the dialog first and then passes the clicked view's id on.
 */
package popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

/**
 * Bottom menu of the publish choices. A tap closes the menu and reports the id of the tapped
 * entry (R.id.publish_food_btn_lay or R.id.publish_circle_btn_lay) to the OnMenuClickListener.
 */
public class PublishMenu extends Dialog {
    private OnMenuClickListener onMenuClickListener;

    public interface OnMenuClickListener {
        void onMenuClick(int entryId);
    }

    public PublishMenu(Activity activity) {
        super(activity);
        // Removes the title area; requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(newEntry(activity, R.id.publish_food_btn_lay, "发布吃货"));
        menu.addView(newEntry(activity, R.id.publish_circle_btn_lay, "发布圈子"));
        setContentView(menu);
        Window window = getWindow();
        // If getWindow returns null, the dialog keeps its default placement and size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    private View newEntry(Activity activity, int id, String label) {
        LinearLayout entry = new LinearLayout(activity);
        entry.setId(id);
        entry.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels for the screen density, used on all four sides.
        int pad = TrStatic.dpToPx(16);
        entry.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        entry.addView(text);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, a tap only closes the menu.
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(v.getId());
                }
            }
        });
        return entry;
    }
}
