/*
 * Builds a set-up MainActivity, finds the BouncingBallView2 it put first in LL1, and renders the
 * whole window into a bitmap. tap looks keys up by label and sends a down and an up event at the
 * key's centre, then runs pending main-looper work and redraws, so display, pixel and the next key
 * lookup all see the state after that tap.
 */
package com.calsatec;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;

/**
 * Plays the phone's part: starts MainActivity as the launcher does, draws its screen and taps the
 * calculator view at the centre of a key's block, as the last draw set it.
 */
class Phone {

	final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	/**
	 * The calculator view is the first child of LL1, where onCreate adds it.
	 */
	final BouncingBallView2 view = (BouncingBallView2) ((LinearLayout) activity.findViewById(R.id.LL1)).getChildAt(0);
	Bitmap screen;

	Phone() {
		draw();
	}

	void draw() {
		View root = activity.getWindow().getDecorView();
		// A new bitmap the size of the window on each draw; pixel reads from it.
		screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
	}

	/** A key, or a toolbar button: <, >, P1, P2 and the page button V1 or V2. */
	myButton key(String label) {
		for (myButton b : view.calc) {
			if (b.getLabel().equals(label)) return b;
		}
		for (myButton b : new myButton[] {view.reduce, view.increase, view.p1, view.p2, view.viewp}) {
			if (b.getLabel().equals(label)) return b;
		}
		throw new IllegalArgumentException("no key " + label);
	}

	/** Taps the keys named in a blank-separated list, drawing the screen again after each. */
	Phone tap(String keys) {
		for (String label : keys.split(" ")) {
			myButton b = key(label);
			// The centre comes from the positions the last draw set, which is why touch ends with
			// a draw.
			touch(b.getXAV(), b.getYAV());
		}
		return this;
	}

	void touch(int x, int y) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Both events share one time stamp and the same point.
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		draw();
	}

	/** The drawn colour at a point of the calculator view. */
	int pixel(int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Shifts view coordinates by the view's place in the window, since screen holds the whole
		// window.
		return screen.getPixel(at[0] + x, at[1] + y);
	}

	String display() {
		return view.show1.getLabel();
	}
}
