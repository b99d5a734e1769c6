package de.elrelia.lukas.stefan.Watten;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Started by WattenActivity.trackLaunches: asks the player to rate the game, opens the store page
 * as WattenActivity.openPlayStore does, or closes.
 */
public class Popup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		findViewById(R.id.popup_rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a handler for market links the web page opens instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.watten")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.watten")));
				}
			}
		});
		findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
