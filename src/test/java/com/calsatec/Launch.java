/*
 * Runs the calculator without a device as a test: keys come from the keys system property and are
 * tapped one by one through Phone. After each tap it prints the display, the title of any newer
 * dialog and every intent started, and at the end it saves the screen as a PNG.
 */
package com.calsatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: plays the phone's part. It opens the calculator as the launcher does, taps the keys
 * given in -Dkeys (blank-separated), prints the display after each tap with any dialog shown or
 * activity started, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		Phone phone = new Phone();
		System.out.println("display: " + phone.display());
		AlertDialog dialog = null;
		// An unset property gives one empty string, which the isEmpty check skips.
		for (String key : System.getProperty("keys", "").trim().split(" +")) {
			if (key.isEmpty()) continue;
			phone.tap(key);
			System.out.println(key + " -> display: " + phone.display());
			// Compares by identity with the last dialog seen, so each dialog is reported once.
			if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
				dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("  dialog shown: " + shadowOf(dialog).getTitle());
			}
			// Drains the queue of started activities, so no intent is printed twice.
			for (Intent i; (i = shadowOf(phone.activity).getNextStartedActivity()) != null; ) {
				System.out.println("  activity started: " + i);
			}
		}
		// target must already exist, or opening the file fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			phone.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
