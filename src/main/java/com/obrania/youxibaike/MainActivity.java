/*
 * Sets the activity_main layout and adds the home fragment once, on a fresh start.
 */
package com.obrania.youxibaike;

import android.os.Bundle;

import com.example.threelibrary.DActivity;
import com.obrania.youxibaike.tabmain.MainFragment;

/**
 * Launcher: hosts the home tab, MainFragment, in main_container.
 */
public class MainActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // With a saved state the fragment manager restores the fragment itself, so replacing it
        // again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new MainFragment())
                    .commit();
        }
    }
}
