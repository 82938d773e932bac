/*
 * Subclass of myButton that adds only a pass-through four-coordinate constructor.
 */
package com.calsatec;

public class XCalcButton extends myButton {
	
	public XCalcButton(int newX,int newY, int newX2, int newY2) {
		super(newX,newY,newX2,newY2);
	   }
}
