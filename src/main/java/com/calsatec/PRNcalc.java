/*
 * Evaluates the display's arithmetic text in stages that the caller chains: addBlank spaces out
 * the tokens, the tokens split on blanks go through infixToRPN, and RPNtoBig folds the postfix
 * list on a stack into a BigDecimal. isAllow and isValid judge each key as it is typed. All
 * methods are static and share no state.
 */
package com.calsatec;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Stack;

/**
 * The calculator's expression engine: checks the typed text, splits it into tokens, puts them in
 * postfix (RPN) order and computes their value as a BigDecimal.
 */
public class PRNcalc {

	public static boolean isOper(char c) {
		return c == '+' || c == '-' || c == '*' || c == '/';
	}

	/** A character of a number: a digit or the point. */
	static boolean inNumber(char c) {
		return (c >= '0' && c <= '9') || c == '.';
	}

	/**
	 * Whether a key's first character is typed into the display.
	 */
	public static boolean isAllow(char c) {
		return inNumber(c) || isOper(c) || c == '(' || c == ')';
	}

	/**
	 * One blank between tokens: operators, brackets and the runs between them.
	 */
	public static String addBlank(String s) {
		// For example "12+(3.5*2)" becomes "12 + ( 3.5 * 2 )": every operator and bracket gets a
		// blank on each side, the ends are trimmed and runs of blanks shrink to one, so split(" ")
		// yields no empty tokens.
		return s.replaceAll("([-+*/()])", " $1 ").trim().replaceAll(" +", " ");
	}

	public static boolean isValidToken(String s) {
		// Accepts one operator or bracket, digits with an optional point and more digits, or a
		// point followed by digits; "1.2.3" and a lone point fail.
		return s.matches("[-+*/()]|\\d+\\.?\\d*|\\.\\d+");
	}

	/**
	 * Whether the last key of s (M+, M-, MC and MR count as one) can follow the text before it.
	 */
	public static boolean isValid(String s) {
		int n = s.length() - 1;
		// For "5M+", n starts at 2, s.charAt(1) is M, so n becomes 1 and the key judged is the M,
		// with 5 before it.
		if (n >= 1 && s.charAt(n - 1) == 'M') n--;
		// A single key, or an M with nothing before it, always passes.
		if (n == 0) return true;
		char key = s.charAt(n), prev = s.charAt(n - 1);
		// These keys need a number or ) before them, so "5++", "5*=" and "(MR" fail.
		if (isOper(key) || "=%BM)".indexOf(key) >= 0) return !isOper(prev) && prev != '(';
		if (key == '(') return !inNumber(prev) && prev != ')';
		if (inNumber(key) && prev == ')') return false;
		if (key == '.') {
			// a second point in one number
			for (int i = n - 1; i >= 0 && inNumber(s.charAt(i)); i--) {
				if (s.charAt(i) == '.') return false;
			}
		}
		return true;
	}

	private static int rank(String op) {
		return op.equals("*") || op.equals("/") ? 2 : 1;
	}

	/**
	 * Infix tokens to postfix order: brackets first, then * and /, then + and -, left to right.
	 */
	public static String[] infixToRPN(String[] tokens) {
		ArrayList<String> out = new ArrayList<String>();
		Stack<String> ops = new Stack<String>();
		for (String t : tokens) {
			if (t.equals("(")) {
				ops.push(t);
			} else if (t.equals(")")) {
				while (!ops.isEmpty() && !ops.peek().equals("(")) out.add(ops.pop());
				// Drops the matching "("; an unmatched ")" has by then moved every stacked
				// operator to the output.
				if (!ops.isEmpty()) ops.pop();
			} else if (isOper(t.charAt(0))) {
				// Popping equal ranks first makes them left-associative: "10-4-3" becomes 10 4 - 3
				// -, which gives 3 and not 9.
				while (!ops.isEmpty() && isOper(ops.peek().charAt(0)) && rank(ops.peek()) >= rank(t)) {
					out.add(ops.pop());
				}
				ops.push(t);
			} else {
				out.add(t);
			}
		}
		while (!ops.isEmpty()) {
			String op = ops.pop();
			// A "(" left by an unclosed bracket is discarded, not output.
			if (!op.equals("(")) out.add(op);
		}
		return out.toArray(new String[0]);
	}

	/**
	 * The value of postfix tokens, in plain form without trailing zeros; a division keeps 10
	 * decimals.
	 */
	public static BigDecimal RPNtoBig(String[] tokens) {
		Stack<BigDecimal> st = new Stack<BigDecimal>();
		for (String t : tokens) {
			if (!isOper(t.charAt(0))) {
				st.push(new BigDecimal(t));
				continue;
			}
			// b is popped first because it is the right operand; swapping the two would turn 10-4
			// into -6.
			BigDecimal b = st.pop(), a = st.pop();
			switch (t.charAt(0)) {
			case '+': st.push(a.add(b)); break;
			case '-': st.push(a.subtract(b)); break;
			case '*': st.push(a.multiply(b)); break;
			// Any other operator is "/", rounded half-up to 10 decimals, so 1/3 gives
			// 0.3333333333; a zero divisor throws ArithmeticException.
			default: st.push(a.divide(b, 10, RoundingMode.HALF_UP));
			}
		}
		// 10/0.5 yields 20.0000000000, which stripTrailingZeros makes 2E+1; parsing the plain
		// string "20" back gives a result that prints as 20.
		return new BigDecimal(st.pop().stripTrailingZeros().toPlainString());
	}
}
