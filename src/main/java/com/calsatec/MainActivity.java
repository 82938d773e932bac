/*
 * Builds the launcher screen from activity_main and wires button1 to hide itself and editText1. It
 * then adds a BouncingBallView2 to LL1, which is left to fill and show that overlay.
 */
package com.calsatec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The launcher activity: puts the calculator view into LL1, under the editText1 overlay and its
 * button1, which the view shows for the history pages and help.
 */
public class MainActivity extends Activity {

	EditText editText1;
	Button button1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		editText1 = (EditText) findViewById(R.id.editText1);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the overlay text and its own button together, so the calculator view
				// beneath is uncovered.
				editText1.setVisibility(View.INVISIBLE);
				button1.setVisibility(View.INVISIBLE);
			}
		});
		((LinearLayout) findViewById(R.id.LL1)).addView(new BouncingBallView2(this));
	}
}
