/*
 * Shows the preferences defined in R.xml.settings, which store their values in the app's default
 * shared preferences.
 */
package com.calsatec;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen of R.xml.settings; the calculator and TestActivity read its values.
 */
public class UserSettingActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
