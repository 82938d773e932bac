/*
 * Checks PRNcalc's static rules directly; calc chains addBlank, a split on single blanks,
 * infixToRPN and RPNtoBig, as the = key does.
 */
package com.calsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The expression engine's rules, as the = key calls it. */
public class PRNcalcTest {

	static String calc(String expression) {
		return PRNcalc.RPNtoBig(PRNcalc.infixToRPN(PRNcalc.addBlank(expression).split(" "))).toString();
	}

	@Test
	public void precedenceAndBrackets() {
		assertEquals("12 + ( 3.5 * 2 )", PRNcalc.addBlank("12+(3.5*2)"));
		assertEquals("14", calc("2+3*4"));
		// Left to right: (10-4)-3 = 3 and (8/4)/2 = 1, not 9 and 4.
		assertEquals("3", calc("10-4-3"));
		assertEquals("1", calc("8/4/2"));
		assertEquals("14", calc("2*(3+4)"));
		assertEquals("4", calc("((1+1))*(5-3)"));
	}

	@Test
	public void divisionGivesAPlainDecimal() {
		assertEquals("2.5", calc("10/4"));
		assertEquals("20", calc("10/0.5"));
		// Ten decimals, rounded half-up.
		assertEquals("0.3333333333", calc("1/3"));
	}

	@Test
	public void tokensAndKeysThatCannotFollow() {
		assertTrue(PRNcalc.isValidToken("3.5") && PRNcalc.isValidToken("(") && PRNcalc.isValidToken("/"));
		assertFalse(PRNcalc.isValidToken("1.2.3") || PRNcalc.isValidToken("B") || PRNcalc.isValidToken("."));
		// Each string is judged by its last key alone, with M+ taken as its M: in "5M+" that is an
		// M after 5, and in "1.2+3." the point starts a new number.
		for (String ok : new String[] {"5+", "5M+", "(5)", "5)*(", "1.2+3.", "5C", "+D", "((", "7"}) {
			assertTrue(ok, PRNcalc.isValid(ok));
		}
		for (String bad : new String[] {"5++", "5*=", "(%", "5-B", "(MR", "5+)", "5(", "5.(", "(5)(", "(5)7", "1.2.", "1.23."}) {
			assertFalse(bad, PRNcalc.isValid(bad));
		}
	}
}
