// Stand-in for Toasty (com.github.GrenderG:Toasty): a plain android.widget.Toast with the text.
// Only the "info" style is used.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
