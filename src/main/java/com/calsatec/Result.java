package com.calsatec;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Result {

	String showtext="0";
	float val1=0, val2;
	char lastOperation = '=';
	
    public void processButton(String bt){
    	showtext += bt;
    }
	
	public void processButtonx(String bt){
		if (bt.charAt(0) >= '0' && bt.charAt(0) <= '9'){
			// A text starting with 0, or a shown result (the only text holding a '.'), is cleared
			// before the digit is appended.
			if (showtext.charAt(0)=='0' || showtext.indexOf('.')>=0) showtext = "";
			showtext = showtext + bt;
		}
		else{
			// Any non-digit first parses the shown text, which must be a valid float, or
			// parseFloat throws NumberFormatException, and applies the pending operation to it.
			val2 = Float.parseFloat(showtext);
			if (lastOperation == '+') val1+=val2;
			else if (lastOperation == '-') val1-=val2;
			else if (lastOperation == '*') val1*=val2;
			else if (lastOperation == '/') val1/=val2;
			else val1 = val2;
			switch (bt.charAt(0)){
			case 'C': val1=0;
			          lastOperation = '=';
			          break;
		    case '+':  
	                   lastOperation = '+';
	                   break;
		    case '-':  
		               lastOperation = '-';
		               break;
		    case '*':  
		               lastOperation = '*';
		               break;
		    case '/':  
		               lastOperation = '/';
		               break;
		    default: lastOperation = '=';
		             break;
			}
			showtext = String.valueOf(val1);
		}
	}
	
	public String getResult(){
		return showtext;
	}
	
	public void setResult(double a){
		// Always four decimals, e.g. 2.5 shows as 2.5000; the separator follows the default
		// locale.
		NumberFormat formatter = new DecimalFormat("#0.0000");
		showtext = formatter.format(a);
		
	}
	
	public void setResult(String a){
		showtext = a;	
	}
}
