/*
 * Draws a button rectangle with a label and tests whether a touch point falls inside it. Its edges
 * x, y, x2, y2 come from Block, while label, text size, fill colour and type are set later and
 * read on each draw. One Paint and one Rect are reused by every draw, and the text bounds are
 * measured again each time.
 */
package com.calsatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class myButton  extends Block {

	Paint paint = new Paint();
	Rect bounds = new Rect();
	/**
	 * Type 3 puts the label at the right edge in DrawMe(Canvas).
	 */
	int ButtonType = 1;
	String Label = "";
	int FontScale = 50;
	int bColor = Color.CYAN;
	


	public myButton(int newX, int newY, int newX2, int newY2) {
		super(newX,newY,newX2,newY2);
	}
		
	public myButton(int newX, int newY, int width, int height, int t) {
		super(newX,newY,width,height,t);
	}
	
	public myButton(int newX, int newY, int newX2, int newY2, String Label1) {
		super(newX,newY,newX2,newY2);
		Label = Label1;
	}
	
	public void setFontScale(int newFontScale){
		FontScale = newFontScale;
	}
	
	public int getFontScale(){
		return FontScale;
	}
	
	public void setbColor(int newbColor){
		bColor = newbColor;
	}
	
	public void setLabel(String Label1){
		Label = Label1;
	}
	
	public String getLabel(){
		return Label;
	}
	
	public int getXAV(){
		return (x+x2)/2;
	}
	
	public int getYAV(){
		return (y+y2)/2;
	}

	public int getType(){
		return ButtonType;
	}
	
	public void setType(int NewType){
		ButtonType = NewType;
	}

	
	public void DrawMe(Canvas canvas, Bitmap bmp,Context context,int siz) {		
		if (ButtonType==0) {
			paint.setColor(Color.GRAY);
		} else {
			paint.setColor(Color.YELLOW);
		}	
		
		paint.setColor(bColor);
		paint.setTextSize(FontScale);
		paint.getTextBounds(Label, 0, Label.length(), bounds);		
		
		Bitmap bmps = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight());		
		Matrix matrix = new Matrix();
		
		// scale the bitmap to fill the button rectangle
		matrix.postScale((x2-x)*1.0f/bmps.getScaledWidth(canvas), (y2-y)*1.0f/bmps.getScaledHeight(canvas));
	    // With bitmap and canvas at the same density, a 50 by 50 bitmap on a 200 by 100 button
	    // gives factors 4.0 and 2.0 and a 200 by 100 copy.
	    bmps = Bitmap.createBitmap(bmps, 0, 0, bmps.getWidth(),bmps.getHeight(), matrix, true);
		paint.setAlpha(100);
		canvas.drawBitmap(bmps,x,y, paint);
		// These four labels, in either case, get a circle 40 pixels in from the top-left corner
		// before the red label.
		if (Label.equalsIgnoreCase("S") || Label.equalsIgnoreCase("H")
				|| Label.equalsIgnoreCase("E") || Label.equalsIgnoreCase("R")){
			paint.setColor(Color.CYAN);
			paint.setAlpha(400);
			canvas.drawCircle(x+40,y+40,30f, paint);
			paint.setColor(Color.RED);
			canvas.drawText(Label, getXAV() - bounds.width()/2 , getYAV()+ bounds.height()/2,paint);
			
		}else{
			paint.setAlpha(255);
			canvas.drawText(Label, getXAV() - bounds.width()/2 , getYAV()+ bounds.height()/2,paint);
		}
		
	}

	
	public void DrawMe(Canvas canvas) {		
		if (ButtonType==0) {
			paint.setColor(Color.GRAY);
		} else {
			paint.setColor(Color.BLUE);
		}	
		
		paint.setColor(bColor);

		canvas.drawRect(x, y, x2, y2, paint);		
		paint.setColor(Color.CYAN);
		paint.setTextSize(FontScale);
		paint.getTextBounds(Label, 0, Label.length(), bounds);		
		if (ButtonType==3){
			// Right-aligns the label with a 20 pixel margin.
			canvas.drawText(Label, x2 - bounds.width() - 20 , getYAV()+ bounds.height()/2,paint);
		}else{
		    // With 40 by 30 text bounds on a button from (0,0) to (200,100), the text starts at x
		    // 80 with its baseline at y 65.
		    canvas.drawText(Label, getXAV() - bounds.width()/2 , getYAV()+ bounds.height()/2,paint);
		}	
	}
	
	public boolean isInRange(int X, int Y){
		// Edges are excluded, so a touch exactly on x or x2 counts as outside.
		return X > x && X <  x2  && Y > y && Y < y2;
	}
}
