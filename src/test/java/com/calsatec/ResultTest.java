/*
 * Feeds key labels one at a time to a single Result and reads getResult; the same Result is kept
 * across calls, so "+ 3 =" carries on from the 12 left before it.
 */
package com.calsatec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The display's own key-by-key arithmetic, processButtonx. */
public class ResultTest {

	static String keys(Result result, String keys) {
		for (String key : keys.split(" ")) result.processButtonx(key);
		return result.getResult();
	}

	@Test
	public void digitsShowAndEachOperatorAppliesThePendingOne() {
		Result result = new Result();
		assertEquals("12", keys(result, "1 2"));
		assertEquals("15.0", keys(result, "+ 3 ="));
		assertEquals("2.0", keys(result, "8 - 2 * 3 / 9 ="));
		assertEquals("2.0", keys(result, "5 + C 2 ="));
	}
}
