/*
 * Starts TestActivity fresh with Robolectric for each check and works on its linear layout:
 * children 0 and 2 are images told apart by their top-left pixel, and children 1, 3 and 4 are
 * clicked. The second test answers the voice data check by hand to drive both the install path and
 * the speech engine's init callbacks.
 */
package com.calsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The TestActivity screen, started by an intent to it. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	static TestActivity start() {
		return Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	static int image(TestActivity screen, int child) {
		// The top-left pixel of the child's bitmap serves as a cheap sign of which image it shows.
		return ((BitmapDrawable) ((ImageView) screen.linear.getChildAt(child)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void topImageFollowsTheSettingAndTheButtonsOpenTheStoreAndClose() {
		TestActivity screen = start();
		int newyear2 = image(screen, 0), blue = image(screen, 2);
		// Child 1 closes the screen.
		screen.linear.getChildAt(1).performClick();
		assertTrue(screen.isFinishing());

		// With prefSyncFrequency set to 3, the top image differs from both images seen with the
		// defaults.
		CalculatorTest.settings().putString("prefSyncFrequency", "3").commit();
		screen = start();
		assertTrue(image(screen, 0) != newyear2 && image(screen, 0) != blue);
		String[] stores = {"market://details?id=com.calsatec", "market://details?id=com.plusnum02"};
		for (int i = 0; i < 2; i++) {
			screen = start();
			// Discards the intent started when the screen opened, so the next one read is the
			// click's.
			shadowOf(screen).getNextStartedActivity();
			// Children 3 and 4 each open their own store page and close the screen.
			screen.linear.getChildAt(3 + i).performClick();
			assertEquals(stores[i], shadowOf(screen).getNextStartedActivity().getDataString());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void voiceDataCheckCreatesTheSpeechEngineOrAsksToInstall() {
		TestActivity screen = start();
		ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// Result code 0 is not the pass code, so the screen asks to install the voice data.
		shadowOf(screen).receiveResult(check.intent, 0, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(screen).getNextStartedActivity().getAction());

		shadowOf(screen).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Calls the engine's init listener directly with success and then with error; each gives
		// its own toast.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Text-To-Speech engine is initialized", ShadowToast.getTextOfLatestToast());
		tts.getOnInitListener().onInit(TextToSpeech.ERROR);
		assertEquals("Error occurred while initializing Text-To-Speech engine", ShadowToast.getTextOfLatestToast());
	}
}
