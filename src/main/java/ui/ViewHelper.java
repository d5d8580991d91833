package ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the header views of the detail page being built (app.square.BasePage points headers at
 * its own list when it is created).
 */
public class ViewHelper {
    public static List<View> headers = new ArrayList<>();

    public static void addHeader(View header) {
        headers.add(header);
    }
}
