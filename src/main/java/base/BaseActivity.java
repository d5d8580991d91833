package base;

import android.os.Message;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.view.title.CommonTitleBar;

/**
 * Base of the app's list and search screens: a DActivity whose title is a CommonTitleBar view.
 */
public class BaseActivity extends DActivity {
    /**
     * The screen's title bar, looked up by the screen; hides DActivity's String titleBar.
     */
    public CommonTitleBar titleBar;

    /**
     * Handles a message sent to the screen; screens override it and call super.
     */
    public void handleMessage(Message msg) {
    }
}
