/*
 * Gates entry on a stored agreement flag: on creation it reads "checkPointCleared" from default
 * shared preferences and, if true, forwards to MainMenu and finishes. Otherwise the agreement
 * layout stays, offering a privacy-policy link and an agree handler that stores the flag before
 * forwarding.
 */
package com.renmevex.casttotv.cast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

public class AgreePoint extends Activity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.agreementpoint);

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The editor is kept in a field because agree writes through it, so agree relies on
            // onCreate having run first.
            editor = sharedPreferences.edit();

            // Defaults to false when the key has never been written, so the agreement screen shows
            // until agree stores true.
            boolean check = sharedPreferences.getBoolean("checkPointCleared", false);

            if (check) {
                Intent intent = new Intent(AgreePoint.this, MainMenu.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pplink(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void agree(View v) {
        try {
            // apply commits asynchronously, but later reads in this process already see true.
            editor.putBoolean("checkPointCleared", true).apply();

            Intent intent = new Intent(AgreePoint.this, MainMenu.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never reset, so once a first back press has shown the toast, any later back press finishes.
     */
    boolean exitPress = false;

    @Override
    public void onBackPressed() {
        try {
            if (exitPress) {
                finish();
            } else {
                exitPress = true;
                Toast.makeText(AgreePoint.this, "Press Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
