package com.renmevex.casttotv.cast;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Explains how to cast the phone to a TV and opens the system's cast settings.
 */
public class SmartConnect extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_connect);
    }

    /**
     * The View parameter lets this be bound as a click handler from the layout.
     */
    public void openCastSettings(View view) {
        try {
            // A device with no handler for cast settings throws here. That is only printed, and
            // the screen stays open.
            startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void go_back(View view) {
        onBackPressed();
    }
}
