/*
 * Opens WattenActivity at once and finishes itself, so going back from the game never returns to
 * this screen.
 */
package de.elrelia.lukas.stefan.Watten;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class splashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent i = new Intent(splashActivity.this, WattenActivity.class);
        startActivity(i);
        finish();
    }
}
