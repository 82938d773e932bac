package com.calsatec;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Circle{	
	
	public int x,y,r,alpha;
	private int pos;
	
	public Circle(int x1, int y1, int r1) {
		x = x1;
		y = y1;
		r = r1;
		// pos 1 means alpha rises on each draw, 0 means it falls.
		pos = 1;
	}

	/**
	 * Each call draws once, then steps alpha by 5: up until it reaches 255, paint's full alpha, then down
	 * until it reaches 0.
	 */
	public void DrawMe(Canvas canvas ) {
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setAlpha(alpha);
		canvas.drawCircle(x, y, r, paint);
		if(pos == 1) alpha+=5;
		if(pos == 0) alpha-=5;
		if (alpha >= 255) pos = 0;
		if (alpha <= 0) pos = 1;
	}
	
	public void setXY(int x1,int y1){
		x = x1;
		y = y1;
	}
	
	public void setAlpha(int a){
		alpha = a;
	}
	
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
}
