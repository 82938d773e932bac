/*
 * Drives a whole MainActivity through Phone, tapping keys by label and checking the display text,
 * the history array, drawn pixels, played sounds, vibration, dialogs and started intents. Settings
 * are changed through the default shared preferences between taps, and the effect shows at the
 * next key. Sounds are read from the Robolectric shadow of the view's SoundPool, so clearPlayed
 * before a tap leaves only what that tap played.
 */
package com.calsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/** The calculator's jobs, through touches on the view that MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	static SharedPreferences.Editor settings() {
		// Callers commit before the next tap so that the tap sees the new value.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	static ShadowSoundPool sounds(Phone phone) {
		// Reaches the pool inside the view's SoundManager, so every key sound is on record here.
		return shadowOf(phone.view.snd.pool);
	}

	static String overlay(Phone phone) {
		// Fails the test unless both the text and its close button are showing, so callers read
		// the text only while the overlay is up.
		assertTrue(phone.activity.editText1.isShown() && phone.activity.button1.isShown());
		return phone.activity.editText1.getText().toString();
	}

	/** Whether any history line is drawn in the band just above the display. */
	static boolean historyDrawn(Phone phone) {
		myButton show = phone.view.show1;
		// Scans a 30-pixel band just above show1's top edge across its width; the coordinates are
		// in the view, and pixel moves them into the window.
		for (int y = show.y - 30; y < show.y; y++) {
			for (int x = show.x; x < show.x2; x++) {
				if (phone.pixel(x, y) == Color.WHITE) return true;
			}
		}
		return false;
	}

	@Test
	public void launcherOpensTheCalculator() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.calsatec");
		// Resolving the launcher intent for the package checks that the manifest makes
		// MainActivity the entry point.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
		Phone phone = new Phone();
		assertEquals("0", phone.display());
		// The overlay starts hidden.
		assertFalse(phone.activity.editText1.isShown() || phone.activity.button1.isShown());
		// bottom row 0 . = + B, top row ( ) H S R, the toolbar above it, the display above that
		assertEquals(phone.key("0").y, phone.key("B").y);
		assertTrue(phone.key("0").x < phone.key(".").x && phone.key("0").y > phone.key("1").y);
		assertTrue(phone.key("(").y < phone.key("MC").y && phone.key("P1").y < phone.key("(").y);
		assertTrue(phone.view.show1.y2 <= phone.key("V1").y);
		// A point 5 pixels inside the display's top-left corner must be black.
		assertEquals(Color.BLACK, phone.pixel(phone.view.show1.x + 5, phone.view.show1.y + 5));
	}

	@Test
	public void keysTypeAnExpressionAndARejectedKeyBarks() {
		Phone phone = new Phone().tap("1 2 + ( 3 . 5 * 2 )");
		assertEquals("12+(3.5*2)", phone.display());
		// Clearing the record first means the bark check below sees only this tap.
		sounds(phone).clearPlayed();
		// Only the first + is taken; the second, right after an operator, is refused with the bark
		// sound.
		phone.tap("+ +");
		assertEquals("12+(3.5*2)+", phone.display());
		assertTrue(sounds(phone).wasResourcePlayed(R.raw.barkloud));
	}

	@Test
	public void equalsShowsTheResultAndAHistoryLine() {
		Phone phone = new Phone().tap("7 * 6 =");
		assertEquals("42", phone.display());
		assertEquals("7*6=42", phone.view.hist[0]);
		sounds(phone).clearPlayed();
		// = after a trailing operator is refused with a bark and leaves the display as it was.
		phone.tap("C 5 + =");
		assertEquals("5+", phone.display());
		assertTrue(sounds(phone).wasResourcePlayed(R.raw.barkloud));
		// An unclosed bracket also leaves = without effect and adds no history line, so hist[0]
		// still holds the first result.
		phone.tap("C 2 * ( 5 =");
		assertEquals("2*(5", phone.display());
		assertEquals("7*6=42", phone.view.hist[0]);
	}

	@Test
	public void percentIsTakenOfTheFirstNumber() {
		// 10 percent of the first number, 50, is 5, which added to 50 gives 55.
		assertEquals("55", new Phone().tap("5 0 + 1 0 %").display());
	}

	@Test
	public void bahtMultipliesByTheRateSetting() {
		Phone phone = new Phone().tap("1 0 B");
		// With no rate saved, B leaves 10 as it is; after setting the rate to 2 the same keys give
		// 20.
		assertEquals("10", phone.display());
		settings().putString("prefRate", "2").commit();
		assertEquals("20", phone.tap("C 1 0 B").display());
	}

	@Test
	public void memoryKeysAddSubtractRecallAndClear() {
		// 5 is added to memory and 2 taken off, so MR recalls 3; after MC it recalls 0.
		Phone phone = new Phone().tap("5 M+ C 2 M- C MR");
		assertEquals("3", phone.display());
		assertEquals("0", phone.tap("MC MR").display());
	}

	@Test
	public void clearAndDelete() {
		Phone phone = new Phone().tap("1 2 3 D");
		assertEquals("12", phone.display());
		// D removes the last character, and removing the last one leaves 0, as C does.
		assertEquals("0", phone.tap("D D").display());
		assertEquals("0", phone.tap("4 5 C").display());
	}

	@Test
	public void historyPagesAreDrawnAndShownInTheOverlay() {
		Phone phone = new Phone().tap("7 * 6 =");
		// The new line is drawn white in the band above the display.
		assertTrue(historyDrawn(phone));
		assertTrue(overlay(phone.tap("V1")).contains("7*6=42"));
		// A key tapped while the overlay shows only closes it: the 9 is not typed and the display
		// keeps 42.
		phone.tap("9");
		assertFalse(phone.activity.editText1.isShown());
		assertEquals("42", phone.display());
		// The second page does not list the first result.
		assertFalse(overlay(phone.tap("P2 V2")).contains("7*6=42"));
		phone.activity.button1.performClick();
		assertFalse(phone.activity.editText1.isShown() || phone.activity.button1.isShown());
		// P1 turns the page button's label back to V1.
		assertEquals("V1", phone.tap("P1").view.viewp.getLabel());
		settings().putBoolean("prefHistory", false).commit();
		// With prefHistory off, the next key redraws the band without any history line.
		assertFalse(historyDrawn(phone.tap("C")));
	}

	@Test
	public void helpShowsTheKeyLegend() {
		assertTrue(overlay(new Phone().tap("H")).contains("H = Help"));
	}

	@Test
	public void fontSizeStepsBy20Between30And90() {
		// Four < steps from 90 go to 70, 50 and 30 and then stay at 30, so the display and the
		// keys share one font size held between 30 and 90.
		Phone phone = new Phone().tap("> > >");
		assertEquals(90, phone.view.show1.getFontScale());
		assertEquals(90, phone.key("7").getFontScale());
		phone.tap("< < < <");
		assertEquals(30, phone.view.show1.getFontScale());
		assertEquals(30, phone.key("7").getFontScale());
	}

	@Test
	public void settingsKeyOpensTheScreenWhoseChangeAppliesAtTheNextKey() {
		Phone phone = new Phone().tap("S");
		// S starts UserSettingActivity by an explicit intent, and the screen is built here from
		// that same intent.
		Intent intent = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(UserSettingActivity.class.getName(), intent.getComponent().getClassName());
		UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class, intent).setup().get();
		ListView list = screen.getListView();
		int i = 0;
		while (list.getItemAtPosition(i) != screen.findPreference("prefSoundClick")) i++;
		// Clicks the row of prefSoundClick as a user would, turning it off; the position is made
		// relative to the first visible child.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
		sounds(phone).clearPlayed();
		phone.tap("5 + +");
		// Neither the key sound nor the bark for the second + plays.
		assertFalse(sounds(phone).wasResourcePlayed(R.raw.pickup) || sounds(phone).wasResourcePlayed(R.raw.barkloud));
	}

	@Test
	public void rateOpensTheStoreOrElseTheWebPage() {
		Phone phone = new Phone().tap("R");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Like This App?", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the click before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.calsatec", shadowOf(phone.activity).getNextStartedActivity().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.calsatec"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering a browser for the web intent and turning on checkActivities makes starting
		// the store intent fail, since nothing resolves it, so the web intent is started instead.
		shadowOf(phone.activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		phone.tap("R");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(web.getDataString(), shadowOf(phone.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitFinishesTheActivity() {
		// E finishes the activity.
		assertTrue(new Phone().tap("E").activity.isFinishing());
	}

	@Test
	public void keysSoundAndVibrateAsTheSettingsSay() {
		Phone phone = new Phone().tap("5");
		Vibrator vibrator = phone.activity.getSystemService(Vibrator.class);
		assertTrue(sounds(phone).wasResourcePlayed(R.raw.pickup));
		// A key plays the pickup sound and vibrates for 30 ms.
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
		settings().putBoolean("prefVibrate", false).commit();
		// Resetting the shadow clears the earlier 30 ms, so the check below sees only the next
		// key.
		ShadowVibrator.reset();
		phone.tap("6");
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}
}
