package com.example.threelibrary.login;

import android.os.Bundle;

import com.example.threelibrary.DActivity;

/**
 * Login screen opened from BindTelActivity / CancelActivity (goToLogin). Plainest form for now:
 * it closes at once.
 */
public class LoginActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
