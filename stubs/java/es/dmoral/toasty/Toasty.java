// Stand-in for Toasty (com.github.GrenderG:Toasty): a coloured android.widget.Toast with an optional icon.
// Only the "info" style is used (the code's Toasty.b(Context, CharSequence, int, boolean) is Toasty.info).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int INFO_COLOR = 0xFF3F51B5;

    @SuppressWarnings("deprecation")
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad * 3 / 2, pad, pad * 3 / 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(INFO_COLOR);
        background.setCornerRadius(pad * 2);
        layout.setBackground(background);
        if (withIcon) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(android.R.drawable.ic_dialog_info);
            icon.setColorFilter(0xFFFFFFFF);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
            iconParams.rightMargin = pad / 2;
            layout.addView(icon, iconParams);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(16);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }
}
