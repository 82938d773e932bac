/*
 * Draws a full-screen calculator keypad on a canvas and turns taps into an arithmetic expression,
 * a result and a scrolling history. The constructor reads preferences, loads bitmaps and sounds
 * and creates every key. onDraw lays the keys out again on every pass from the current view size.
 * onTouchEvent passes each press to checkClick, which edits the expression text held in output,
 * evaluates it through PRNcalc when an evaluating key is pressed, and records the line in one of
 * three history pages chosen by cpage. Drawing and touch handling share the key objects, output,
 * cpage, the memory value mem and the equsign flag.
 */
package com.calsatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Random;

public class BouncingBallView2 extends View {
 
	/**
	 * Rate text from preferences, "1.0" when unset; the B key splices it into the expression as a
	 * multiplier.
	 */
	String sRate;
	/**
	 * Preference flags for vibration, click sound and drawing the history on the canvas;
	 * showUserSettings reloads them before every key press, so a settings change takes effect on
	 * the next tap.
	 */
	boolean lVibrate,lSound,lHistory;
	private int xMin = 0;            // This view's bounds
	private int xMax;
	private int yMin = 0;
	private int yMax;
	private float ballRadius = 40;   // Ball's radius
	private float ballX = ballRadius + 20;  // Ball's center (x,y)
	private float ballY = ballRadius + 40;
	private float ballSpeedX = 5;    // Ball's speed (x,y)
	private float ballSpeedY = 3;
	private RectF ballBounds = new RectF();
	private Paint paint = new Paint();             // The paint (e.g. style, color) used for drawing
	private StringBuilder statusMsg = new StringBuilder();
	private Formatter formatter = new Formatter(statusMsg);
	 
	/**
	 * Fixed sizes that only feed the block grid below, not the real view size.
	 */
	int widthx=400,widthy=600;
	int[][] grid = new int[14][15];
	int[][] cellState = new int[14][15];
	Block[][] blocks = new Block[grid.length][grid[0].length];
	/**
	 * Integer division: xstep = 400/15 = 26 and ystep = 600/14 = 42, so the block grid covers
	 * slightly less than 400 by 600.
	 */
	int xstep=widthx/grid[0].length,ystep=widthy/grid.length;
	/**
	 * ncalc must equal the number of keypad labels the constructor assigns (indices 0 to 29),
	 * since every loop over calc runs to ncalc.
	 */
	int maxq=5,maxc=15,ncalc=30;
	myButton[] questionButtons = new myButton[maxq];
	myButton[] answerButtons = new myButton[maxq];
	/**
	 * History pages 1, 2 and 3, with index 0 the newest line; page 3 also holds the help text
	 * shown by the H key.
	 */
	String[] hist = new String[20];
	String[] hist2 = new String[20];
	String[] hist3 = new String[20];
	myButton[] calc = new myButton[ncalc];
	/**
	 * Selects the history page used by onDraw, appendResult, reOrderHistory and showResult; only
	 * 1, 2 and 3 match any branch.
	 */
	int cpage=1;
	 
	Circle[] circles=new Circle[maxc]; 
	/**
	 * operandA, operandB, sums and choices are filled by initQuest, which must run before the
	 * constructor builds the question labels.
	 */
	int[] operandA = new int[maxq];
	int[] operandB = new int[maxq];
	int[] sums = new int[maxq];
	int[] choices= new int[maxq];
	/**
	 * Stays 0 here; onDraw compares sums at this index with the answerBox label.
	 */
	int questionIndex=0;
	
	double phase=0;
	Random random = new Random();
	/**
	 * Zero until the first onDraw, which caches the view width into it once.
	 */
	int viewWidth=0;
    /**
     * Holds the expression being typed in showtext; every key edits it and show1 displays it.
     */
    Result output=new Result();
	int iSound=1;
	/**
	 * Set to 1 after an evaluation; the next digit then starts a new expression, while any other
	 * key only clears the flag so typing continues from the result.
	 */
	int equsign=0;
	/**
	 * Memory register: M+ adds the evaluated result, M- subtracts it, MR shows it and MC resets it
	 * to zero.
	 */
	BigDecimal mem=new BigDecimal(0);

    
      // Constructor
    public BouncingBallView2(Context context) {
         super(context); // Required
         
         initQuest();
         
         // get pref for this action
         showUserSettings();
         
         // Clear Message
         for (int m=0;m<hist.length;m++){
        	 hist[m]="";
         }
         for (int m=0;m<hist2.length;m++){
        	 hist2[m]="";
         }
         for (int m=0;m<hist3.length;m++){
        	 hist3[m]="";
         }       
         // Help lines for page 3; index 0 is drawn lowest on the canvas and printed last in the
         // overlay.
         hist3[0]="V1 = View Page 1";
         hist3[1]="P2 = Page 2";
         hist3[2]="P1 = Page 1";
         hist3[3]="B = Change To Thai (B)aht";
         hist3[4]="D = Delete One Character";
         hist3[5]="C = Cancel";
         hist3[6]="+1 = Rate App";
         hist3[7]="S = Setting";
         hist3[8]="> = Enlarge Font Size";
         hist3[9]="< = Reduce Font Size";
         hist3[10]="H = Help";         
         
         mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
         
  	     snd=new SoundManager(context);
         // Only the button bitmap is decoded with these options, so it keeps its pixel size while
         // the other two bitmaps are scaled for screen density.
         final BitmapFactory.Options options = new BitmapFactory.Options();
         options.inScaled = false;
 	     bmp = BitmapFactory.decodeResource(getResources(),R.drawable.smile);
	     backg = BitmapFactory.decodeResource(getResources(),R.drawable.bck3);
	     bmpB = BitmapFactory.decodeResource(getResources(), R.drawable.button01,options);
 	     // load returns sound ids that are later passed to snd.play.
 	     laser=snd.load(R.raw.laser);
 	     explode=snd.load(R.raw.explosion);
 	     pickup=snd.load(R.raw.pickup);
 	     meow=snd.load(R.raw.cat);
 	     bark=snd.load(R.raw.barkloud);
 	     moo=snd.load(R.raw.cow);

	 	     paint.setTypeface(Typeface.MONOSPACE);
 	     paint.setTextSize(16);
 		         
         // Create a square buttons.
	  	 leftBox= new myButton(50, 200, 200, 250); 
	  	 answerBox= new myButton(220, 200, 300, 250); 
	  	 answerBox.setLabel("0");

         questionButtons[0]= new myButton(10,  300, 200, 360); 
         questionButtons[1]= new myButton(10,  370, 200, 430); 
         questionButtons[2]= new myButton(10,  440, 200, 500); 
         questionButtons[3]= new myButton(10,  510, 200, 570); 
         questionButtons[4]= new myButton(10,  580, 200, 640);
         
         answerButtons[0] = new myButton(210,  300, 300, 360); 
         answerButtons[1] = new myButton(210,  370, 300, 430); 
         answerButtons[2] = new myButton(210,  440, 300, 500); 
         answerButtons[3] = new myButton(210,  510, 300, 570); 
         answerButtons[4] = new myButton(210,  580, 300, 640);
                  
        // These rectangles are placeholders; onDraw sets the real block for each of these keys on
        // every pass.
        show1 = new myButton(100,  100, 300, 150); 
        show1.setLabel("0");
        show1.setbColor(Color.BLACK);
        

        
        increase= new myButton(100,  100, 300, 150); 
        increase.setLabel(">");        
        increase.setbColor(Color.GREEN);
        
        reduce= new myButton(100,  100, 300, 150); 
        reduce.setLabel("<");        
        reduce.setbColor(Color.GREEN);
        
        p1= new myButton(100,  100, 300, 150); 
        p1.setLabel("P1");        
        p1.setbColor(Color.GREEN);
        
        p2= new myButton(100,  100, 300, 150); 
        p2.setLabel("P2");        
        p2.setbColor(Color.GREEN);
        
        p3= new myButton(100,  100, 300, 150); 
        p3.setLabel("P3");        
        p3.setbColor(Color.GREEN);
        
        viewp= new myButton(100,  100, 300, 150); 
        viewp.setLabel("P1");        
        viewp.setbColor(Color.GREEN);

//=============================================================================        
        for (int i=0;i<ncalc;i++){
        	calc[i] = new myButton(10,  300, 200, 360) ;
        }
        calc[0].setLabel("0");calc[0].setType(0);
        calc[1].setLabel(".");calc[1].setType(0);
        calc[2].setLabel("=");
        calc[3].setLabel("+");
        calc[4].setLabel("B");
        
        calc[5].setLabel("1");calc[5].setType(0);
        calc[6].setLabel("2");calc[6].setType(0);
        calc[7].setLabel("3");calc[7].setType(0);               
        calc[8].setLabel("-");
        calc[9].setLabel("%");

        calc[10].setLabel("4");calc[10].setType(0);
        calc[11].setLabel("5");calc[11].setType(0);
        calc[12].setLabel("6");calc[12].setType(0);
        calc[13].setLabel("*");
        calc[14].setLabel("D");

        calc[15].setLabel("7");calc[15].setType(0);
        calc[16].setLabel("8");calc[16].setType(0);
        calc[17].setLabel("9");calc[17].setType(0);
        calc[18].setLabel("/");
        calc[19].setLabel("C");
        
        calc[20].setLabel("MC");
        calc[21].setLabel("MR");
        calc[22].setLabel("M+");
        calc[23].setLabel("M-");
        
        calc[24].setLabel("E");

        calc[25].setLabel("(");
        calc[26].setLabel(")");
        calc[27].setLabel("H");
        calc[28].setLabel("S");
        calc[29].setLabel("R");
//===============================================================================================        
        for (int i=0;i<maxc;i++){
        	circles[i] = new Circle(random.nextInt(300)+100, 
        			random.nextInt(300)+100, 
        			random.nextInt(10)+10);        
        	circles[i].setAlpha(random.nextInt(300));        	
        }
        
        // Relies on initQuest having already filled operandA, operandB and choices.
        for (int i=0;i<maxq;i++){
        	questionButtons[i].setLabel(operandA[i]+"+"+operandB[i]);
        	answerButtons[i].setLabel(String.valueOf(choices[i])); 
        
        }
 	    
         // Create the blocks
   	     for (int i=0;i<grid.length;i++) {
   	         for (int j=0;j<grid[i].length;j++){
   	        	blocks[i][j] = new Block(xstep*i, ystep*j, xstep*(i+1),ystep*(j+1));
   	        	cellState[i][j] = 0; 
   	         }		
   	     }

	     // Focus is requested so the view receives input as soon as it is shown.
	     setFocusable(true);  
		 requestFocus();
         
    }
 
    /**
     * operandA falls in 65 to 98, operandB in 15 to 98, and sums holds their totals. choices ends
     * up as a random ordering of sums: each pass removes one random entry from a shrinking list.
     */
    public void initQuest(){
    	Random rng = new Random();
		for (int i=0;i<maxq;i++){
			   operandA[i]=rng.nextInt(34)+65;
			   System.out.println("Xstep:"+operandA[i]);
		}
		for (int i=0;i<maxq;i++){
			operandB[i]=rng.nextInt(84)+15;
			System.out.println("Ystep:"+operandB[i]);
		}
		for (int i=0;i<maxq;i++){
			   sums[i]=operandA[i]+operandB[i];
			   System.out.println("Zstep:"+sums[i]);
		}
		
    	ArrayList<Integer> intList = new ArrayList<Integer>();
		for (int i=0;i<sums.length;i++) {
		    intList.add(sums[i]);
		}

		for (int i=0;i<maxq;i++){
			 // The bound maxq-i equals the list's current size (5, 4, 3, 2, 1), so m is always a
			 // valid index, and each sum is taken exactly as many times as it occurs.
			 int m=rng.nextInt(maxq-i);
			 choices[i]=intList.get(m);			
			 intList.remove(m);
		}
	    
    }
    
  //=========================================
  
  Bitmap bmp;
  Bitmap bmpB;
  Bitmap backg;
  
  Vibrator mVibrator;
  SoundManager snd;
  
  
  int laser,explode,pickup;
  int meow,bark,moo;
  
  myButton leftBox,answerBox,show1,increase,reduce,p1,p2,p3,viewp;
  
  
  @Override
  protected void onDraw(Canvas canvas) {
	       
      // Caches the width on the first pass only; show1 is placed again further down anyway.
      if (viewWidth==0){
    	  viewWidth=getWidth();   	  
    	  show1.setBlock(100, 100, viewWidth-100, 150);

      }
      
	  canvas.drawColor(Color.BLUE);  // Set the background color
      ballBounds.set(ballX - ballRadius, ballY - ballRadius, ballX + ballRadius, ballY + ballRadius);
      // Requires the answerBox label to parse as an integer, otherwise Integer.valueOf throws; it
      // starts as "0".
      if (sums[questionIndex]==Integer.valueOf(answerBox.getLabel())){
          paint.setColor(Color.GREEN);
      }else{
    	  paint.setColor(Color.RED);
      }
      paint.setColor(Color.BLUE);
   	  canvas.drawRect(0, 0, 400, 400, paint);

	  paint.setColor(Color.CYAN);
	  paint.setColor(Color.RED);
	  canvas.drawText(statusMsg.toString(), 10, 130, paint);
	  
	  

	  ((MainActivity)getContext()).setRequestedOrientation(
              ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
      int siz=50,space=10,yshow=200,newY,newX;

//=========================================================
      
      show1.setBlock(space, yshow, this.getWidth()-space, yshow+50);
      increase.setBlock(this.getWidth()-space-siz, yshow+50, this.getWidth()-space, yshow+50+50);
      reduce.setBlock(space, yshow+50, space+siz, yshow+50+50);

      
//=========================================================
      
	  paint.setColor(Color.parseColor("#FBFBB7"));
	  canvas.drawBitmap(backg, 0, 0, paint);	  

      // Key size comes from the smaller of the width and half the height. For example, at 1080 by
      // 1920, minxs0 = 960, siz = (960-10)/5-10 = 180, the first row sits at y = 1920-10-180 =
      // 1730, and rows start at x = (1080-950)/2 = 65.
      float fullWidth,halfHeight,minxs0;
      fullWidth=this.getWidth();
      halfHeight=this.getHeight()/2;
      
	  if (fullWidth>halfHeight){
		  minxs0=halfHeight;
	  }
	  else{
		  minxs0=fullWidth;
	  }
	  
	  Log.e("minxs0=>",Float.toString(minxs0));
      
      siz=((int)minxs0-space)/5-space;
      newY=this.getHeight()-space-siz;        
      newX=(this.getWidth()-(space+siz)*5)/2;
      
      // Places keys left to right. After every fifth key, x returns to the row start and y moves
      // up one row. A key labelled Z would get a zero-size block and would not be drawn.
      for (int i=0;i<ncalc;i++){
    	  if (calc[i].getLabel().equalsIgnoreCase("+")){
    		  calc[i].setBlock(newX, newY, newX+siz, newY+siz);
    	  }else if (calc[i].getLabel().equalsIgnoreCase("Z")){
    		  calc[i].setBlock(newX, newY, newX, newY);    		  
    	  }
    	  else{   		  
    		  calc[i].setBlock(newX, newY, newX+siz, newY+siz);
    	  }
    	  
    	  newX=newX+siz+space;
    	  
    	  if ((i+1)%5==0){
    		  newX=(this.getWidth()-(space+siz)*5)/2;
    		  newY=newY-siz-space;
    	  }
          if (calc[i].getLabel().equalsIgnoreCase("Z")==false){    	  
              calc[i].DrawMe(canvas, bmpB,getContext(),siz);
          }
      }
      
//=========================================================
          newX=space+(siz+space)*4;
          viewp.setBlock(newX, space, newX+siz, siz/2+space);
          
          // After the loop, newY has moved up past the top key row, so this row of control keys
          // sits above the keypad.
          newX=(this.getWidth()-(space+siz)*5)/2;
          int x1,x2,x3,x4,x5;
          
          x1=newX;
          x2=x1+siz+space;
          x3=x2+siz+space;
          x4=x3+siz+space;
          x5=x4+siz+space;

          reduce.setBlock(x1, newY, x1+siz, newY+siz);
          reduce.DrawMe(canvas, bmpB, getContext(),siz);
          
          p1.setBlock(x2, newY, x2+siz, newY+siz);
          p1.DrawMe(canvas, bmpB,getContext(),siz);
           
          p2.setBlock(x3, newY, x3+siz,newY+siz);
          p2.DrawMe(canvas, bmpB,getContext(),siz);
                             
          // p3 gets a one-pixel-tall block in the same cell viewp takes next, and it is not drawn,
          // so the V key occupies that cell.
          p3.setBlock(x4, newY,x4+siz, newY+1);
          
          viewp.setBlock(x4, newY, x4+siz, newY+siz);
          
          paint.setColor(Color.BLACK);
          // increase is first drawn unlabelled over the area from the top margin to just above the
          // control row, forming the panel behind the history text. It is then redrawn as the ">"
          // key, and that last block is the one checkClick tests.
          increase.setLabel("");
          increase.setBlock(x1, space, x5+siz, newY-space);
          increase.DrawMe(canvas, bmpB,getContext(),siz); 
          
          increase.setLabel(">");
          increase.setBlock(x5, newY, x5+siz, newY+siz);
          increase.DrawMe(canvas, bmpB,getContext(),siz);

          // The display runs from one key height above the control row down to one gap above it
          // and shows the current expression or result.
          show1.setType(3);
          show1.setBlock(x1, newY-siz, x5+siz, newY-space);
          show1.DrawMe(canvas);
          
          //======================== for history view and result view
          if (lHistory){
          	paint.setColor(Color.WHITE);
          	paint.setTextSize(30);
          	int lasty=newY-siz;
          	if (cpage==1){
          		for (int m=0;m<hist.length;m++){
           		    canvas.drawText(" "+hist[m], x1+10, lasty-m*30, paint);
          		}
          	}
          	if (cpage==2){
          		for (int m=0;m<hist2.length;m++){
           		    canvas.drawText(" "+hist2[m], x1+10, lasty-m*30, paint);
          		}
          	}
          	if (cpage==3){
          		for (int m=0;m<hist3.length;m++){
           		    canvas.drawText(" "+hist3[m], x1+10, lasty-m*30, paint);
          		}
          	}
          }
          //============================
          viewp.setLabel("V"+cpage);
          viewp.DrawMe(canvas, bmpB,getContext(),siz);
          
//=========================================================
 
          
	      try {
				     // Pauses about 10 ms on every draw; an interruption is ignored.
				     Thread.sleep(10);
		  } catch (InterruptedException e) { }  
         
   }
 
  /**
   * Moves every circle by the same offset taken from phase and truncated to int; for example, at
   * phase 0.1 the offset is (1, 29) from 1.99 and 29.85.
   */
  private void update() {
	  phase+=0.1;
      for (int i=0;i<maxc;i++){
          int x_=(int)(Math.sin(phase)*20);
          int y_=(int)(Math.cos(phase)*30);
    	  circles[i].setXY(circles[i].getX()+x_, circles[i].getY()+y_);
      }
   }
 
  
  /**
   * Called from the constructor and again before each key press; the text assembled in builder is
   * not used afterwards.
   */
  private void showUserSettings() {
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

      lVibrate=sharedPrefs.getBoolean("prefVibrate",true);
      lSound=sharedPrefs.getBoolean("prefSoundClick",true);
      lHistory=sharedPrefs.getBoolean("prefHistory",true);
      sRate=sharedPrefs.getString("prefRate", "1.0");
      
      StringBuilder builder = new StringBuilder();
 		         
      builder.append("\n Username: " + sharedPrefs.getString ("prefUsername", "NULL" ));
      builder.append("\n Send report:" + sharedPrefs.getBoolean("prefSendReport", false));
      builder.append("\n Sync Frequency: " + sharedPrefs.getString ("prefSyncFrequency", "NULL" ));
	}
  
  
  /** Handling touch event */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
     // getAction is not masked here, so events from secondary pointers do not match these cases.
     int action = event.getAction();
     float currentX = event.getX();
     float currentY = event.getY();
     Log.d("Snake", "I am here");

     switch (action) {
         case MotionEvent.ACTION_DOWN:
        	 Log.e("XXX"," - Down touch -");
        	 // Only a press acts. invalidate then redraws so the display and history show the
        	 // change.
        	 checkClick(currentX,currentY);
        	 invalidate();
             break;
         case MotionEvent.ACTION_MOVE:
             Log.e("XXX"," - Move touch -");
             break;
         case MotionEvent.ACTION_UP:
             // Nothing
             break;
     }
	 return super.onTouchEvent(event);
  }
  
  private void xxx(){
  }
  
  /**
   * Tests the tap against every control in turn. If a block overlaps another control's block, one
   * tap can trigger both.
   */
  private void checkClick(float x,float y){
      // =================================== clear text screen for myMSG only
	      if ( ((MainActivity)getContext()).editText1.isShown()){
              ((MainActivity)getContext()).editText1.setVisibility(View.INVISIBLE); 
              ((MainActivity)getContext()).button1.setVisibility(View.INVISIBLE);
	    	  // Moving the tap to (0,0) makes it only close the overlay, because that point lies
	    	  // in the margin left of and above every key that onDraw lays out.
	    	  x=0;y=0;
	      }
       //=======================================

       if (viewp.isInRange((int) x, (int) y)) {
   		   ((MainActivity)getContext()).editText1.setText("Touch screen to exit page."+"\n");

   		    // Fills the overlay with the current page's history, oldest line first.
   		    appendResult(cpage);        			     
			 ((MainActivity)getContext()).editText1.setBackgroundColor(Color.WHITE);			 
			  
             ((MainActivity)getContext()).editText1.setVisibility(View.VISIBLE); 
           
             ((MainActivity)getContext()).button1.setBackgroundColor(Color.CYAN);
             ((MainActivity)getContext()).button1.setVisibility(View.VISIBLE);
             
       }
       
  
	   // The page keys only switch which history array later calls use; existing entries are kept.
	   if (p1.isInRange((int) x, (int) y)) {
		   dovibrate();
           cpage=1; 
       }  
	   if (p2.isInRange((int) x, (int) y)) {
		   dovibrate();
           cpage=2; 
       }  
	   if (p3.isInRange((int) x, (int) y)) {
		   dovibrate();
           cpage=3; 
       }  
       if (increase.isInRange((int) x, (int) y)) {
    	   dovibrate();
           // Steps of 20 while show1's scale is below 90 (for example 70 to 90, then no further).
           // Reduce steps down while it is above 30. The keypad keys move by the same amount, but
           // only show1's value is checked.
           if (show1.getFontScale()<90){   
               show1.setFontScale(show1.getFontScale()+20);         
               for (int i=0;i<ncalc;i++){         	   
      	           calc[i].setFontScale(calc[i].getFontScale()+20);
               }
           }
       }
       if (reduce.isInRange((int) x, (int) y)) {
    	   dovibrate();
           if (show1.getFontScale()>30){         
               show1.setFontScale(show1.getFontScale()-20);         
               for (int i=0;i<ncalc;i++){         	   
      	           calc[i].setFontScale(calc[i].getFontScale()-20);
               }
           }
       }

	   // Settings are reloaded on each key so the sound and vibration flags match the latest
	   // preferences.
	   for (int i=0;i<ncalc;i++){
	      if (calc[i].isInRange((int) x, (int) y)) {
	          showUserSettings();
			  snd.setSoundOn(lSound);
			  dovibrate();
			  char keyin=calc[i].getLabel().charAt(0);
			  //=======================
				    //*** if key number after equ sign
				    if ((equsign==1) && (keyin>='0') && (keyin<='9')){
					    output.showtext="";
					    equsign=0;
				    }
				    if ((equsign==1) && ((keyin<'0') || (keyin>'9'))){
				    	equsign=0;
				    }
				    
				    //*** if output is zero and user press number ...
				    if (output.showtext.equalsIgnoreCase("0") && (keyin>='0') && (keyin<='9')){
				    	output.showtext="";
				    }
			  //========================	
				    
				    
			  if (PRNcalc.isValid(output.getResult()+calc[i].getLabel())==false){
					 snd.play(bark);
			  }else {
				    //==========================
				    // add B to support Thai's Baht currency
				    if (calc[i].getLabel().equalsIgnoreCase("=") || 
				    		calc[i].getLabel().equalsIgnoreCase("M-") ||
				    		calc[i].getLabel().equalsIgnoreCase("M+") || 
				    		calc[i].getLabel().equalsIgnoreCase("MC") ||
				    		calc[i].getLabel().equalsIgnoreCase("MR") ||
				    		calc[i].getLabel().equalsIgnoreCase("%") ||
				    		calc[i].getLabel().equalsIgnoreCase("B")	){

					    snd.play(pickup);

						String[] xInput;
						// An early return below puts back the text typed before this key.
						String typed = output.showtext;
					    // For example, with rate 1.0 the text "12" becomes "12*1.0*B". The final
					    // token is then overwritten with 1, so B evaluates as a multiplication by
					    // one.
					    if (calc[i].getLabel().equalsIgnoreCase("B")) {
						    output.showtext += "*" + sRate + "*B";  
						    xInput = PRNcalc.addBlank(output.getResult()).split(" ");
						    System.out.println("Len:" + xInput.length);
						
						    for (String token : xInput) {
							    System.out.println(token);
						    }
						    xInput[xInput.length - 1] = "1";						   
					    } else if (calc[i].getLabel().equalsIgnoreCase("%")) {
						    // The final token is replaced by the first, so if "50" splits into 50
						    // / 100 * 50 the result is 25.
						    output.showtext += "/100*%";                          
						    xInput = PRNcalc.addBlank(output.getResult()).split(" ");
						    System.out.println("Len:" + xInput.length);
						
						    for (String token : xInput) {
							    System.out.println(token);
						    }			     
						    xInput[xInput.length - 1] = xInput[0];		

					    } else {
						    // The tokens are taken before the label is added, so memory keys
						    // evaluate the existing expression. The label is then appended (except
						    // for "=") so rOut ends with it for the memory checks below.
						    xInput = PRNcalc.addBlank(output.getResult()).split(" ");
						    if (!calc[i].getLabel().equalsIgnoreCase("=")) {
							   output.showtext += calc[i].getLabel();
						    }
						    System.out.println("Len:" + xInput.length);

						    for (String token : xInput) {
							   System.out.println(token);
						    }					
					    }
					    System.out.println("xxxxLen:" + xInput.length);
					    // Brackets must balance before computing
					    int k=0;
					    for (int ii = 0; ii<output.showtext.length(); ii++){
						  if (output.showtext.charAt(ii)=='('){
							k++;
						  }
						  if (output.showtext.charAt(ii)==')'){
								k--;
						  }
				        }
					    if (k!=0){
						    output.showtext = typed;
						    return;
					    }						

					    System.out.println("xxxxLen:" + xInput.length);                
				      //-------------------------------------------------------------------------					    
					       int n=0;
						   for (String token : xInput) {
							  if (PRNcalc.isValidToken(token)==false){	
							     n=1;
							     break;
							  }
						   }
					   //------------------------------------------------------------------- 					   
					    System.out.println("xxxxLen:" + xInput.length);
					    if (PRNcalc.isOper(xInput[xInput.length-1].charAt(0)))	{
					    	  n=1;
					    }
						    
					    if (PRNcalc.isOper(xInput[0].charAt(0)))	{
					    	  n=1;
					    }						    
					    
					    if (n==1){
					    	snd.play(bark);
					    	output.showtext = typed;
					    	return;
					    }
					    //-------------------------------------------------------------------         
	    			    reOrderHistory(cpage);         				 
	                    //--------------------------------------------
                         	  String rOut = output.showtext;
    		                  String[] out = PRNcalc.infixToRPN(xInput);
                       //--- put result to string output                            			              
    		                  BigDecimal result = PRNcalc.RPNtoBig(out);   
                         	  // Padding to at least three characters keeps the two-character
                         	  // suffix checks below from failing on short text such as "5".
                         	  if (rOut.length()<3){
                          		  rOut="   "+rOut;
                         	  }
                         	  System.out.println("xxxxLen:" + rOut.substring(rOut.length()-2, rOut.length())); 
                         	  // The last two characters identify a memory key. Every key except MR
                         	  // shows the computed result; MR shows mem instead.
                         	  if (rOut.substring(rOut.length()-2, rOut.length()).equalsIgnoreCase("M+")) {
                               mem=mem.add(result);
                         	  }
                         	 if (rOut.substring(rOut.length()-2, rOut.length()).equalsIgnoreCase("M-")) {
                                 mem=mem.subtract(result);
                         	 }                       	  
                         	 if (rOut.substring(rOut.length()-2, rOut.length()).equalsIgnoreCase("MR")) {
                                output.setResult(mem.toString()); 
                         	 }else{
                                output.setResult(result.toString());                        	 
                         	 }
                         	 // MC clears the memory only after the display has been set, so it
                         	 // still shows the expression's result.
                         	 if (rOut.substring(rOut.length()-2, rOut.length()).equalsIgnoreCase("MC")) {
                             mem=new BigDecimal(0);
                         	 }
                         	 equsign=1;                        	 

	    			    // Completes the newest history line by appending "=" and the output text
	    			    // after evaluation.
	    			    showResult(cpage);	      
				  }//=====B
				  else {
			  //====== Number calc comming here      
					if (PRNcalc.isAllow(calc[i].getLabel().charAt(0))) {
				        output.processButton(calc[i].getLabel());                        
					}

    	            playSound();
				  }
			     
			  }
		      //=======			  
			  
			  
			 switch (calc[i].getLabel().charAt(0)) {

             case 'L':
            	 getContext().startActivity(new Intent(getContext(),TestActivity.class));
            	 break;             
            	 
  			 // The positive button ("No Thanks") does nothing. "Rate It!" opens the store app, or
  			 // the store web page when no app handles the market scheme.
  			 case 'R':
     		   	    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      		        builder.setMessage("Please rate it in Play Store!");
      		        builder.setTitle("Like This App?");
      		        builder.setCancelable(true);
      		        
      		        builder.setPositiveButton("No Thanks", new DialogInterface.OnClickListener() {
     		           @Override
     		           public void onClick(DialogInterface dialog, int id) {
      		          // the user clicked NO, do nothing
      		               }
      		        });

      		        builder.setNegativeButton("Rate It!", new DialogInterface.OnClickListener() {
      		           @Override
      		           public void onClick(DialogInterface dialog, int id) {
      		      
      				        try {
                                 getContext().startActivity(
                                          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                                                                          + "com.calsatec")));
               	        } catch (ActivityNotFoundException anfe) {
               	        	getContext().startActivity(
               		                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                                                                       +"com.calsatec")));
                            }              	           
      		           }
      		        });
      		       builder.create().show();			        
  			     break;
  			     
 			    // New settings take effect on the next key press through showUserSettings.
 			    case 'S':  
	               getContext().startActivity(new Intent(getContext(),UserSettingActivity.class));
		           break; 
  			  
             // Requires the context to be an Activity.
             case 'E':
            	 ( (Activity) getContext()).finish();
            	 break;
  
 			 //for Clear all screen
             case 'C':
	        	 // After a reset to "0", the next digit replaces it through the check above.
	        	 output.showtext="0";	        	 
    	    	 break;
    	    	 
			 case 'D':
	        	 // Removes the last character, for example "12" to "1"; removing the only
	        	 // character leaves "0" rather than empty text.
	        	 if (output.showtext.length()>1){
					 output.showtext=output.showtext.substring(0, output.showtext.length()-1);
	        	 }
	        	 else{
	        		 output.showtext="0"; 
	        	 }
	        	 break;
	
			 case 'H':
		         //==================================== // for help file        			  
		       ((MainActivity)getContext()).editText1.setText("Touch screen to exit page."+"\n");
        			     
   		       // Shows the help page in the overlay whatever cpage is set to.
   		       appendResult(3);        			     
			   ((MainActivity)getContext()).editText1.setBackgroundColor(Color.WHITE);			 
			  
               ((MainActivity)getContext()).editText1.setVisibility(View.VISIBLE); 
           
               ((MainActivity)getContext()).button1.setBackgroundColor(Color.CYAN);
               ((MainActivity)getContext()).button1.setVisibility(View.VISIBLE);

        	     break;

             }
            // Refreshes the display from output after every key that reaches this point.
            show1.setLabel(output.getResult());        
			  
                 
         }
		
      }   
  }

  /**
   * Buzzes for 30 ms, and only when vibration is enabled in preferences.
   */
  private void dovibrate(){
      if(lVibrate){
          mVibrator.vibrate(30);  
      }    	  
  }
  
  

  /**
   * Walks from index 19 down to 0, so the overlay lists the oldest line first and the newest last.
   */
  void appendResult(int cpage){
			 if (cpage==1){
	             for (int m=hist.length-1; m>-1;m--){
	          	     appendToShow(" "+hist[m]);
	             }
	       	 }
		 	 if (cpage==2){
	             for (int m=hist2.length-1; m>-1;m--){		       	    
	          	     appendToShow(" "+hist2[m]);
	             }
		 	 }
	       	 if (cpage==3){
	    	     for (int m=hist3.length-1; m>-1;m--){
	          	     appendToShow(" "+hist3[m]);
	    	     }
	    	     return;
	       	 }            			      
	 
}
	 
  /**
   * Each line arrives with a leading space, so trimming is what lets blank entries be skipped.
   */
  void appendToShow(String s) {
		 if (s.trim().length()>0){
	        ((MainActivity)getContext()).editText1.append(s +"\n");        
		 }
	 }
  
  /**
   * Only the newest line (index 0) of the selected page is extended.
   */
  void showResult(int cpage){
			 if (cpage==1){
	             hist[0]=hist[0]+"="+output.showtext;
	       	 }
		 	 if (cpage==2){
	       	     hist2[0]=hist2[0]+"="+output.showtext;
		 	 }
	       	 if (cpage==3){
	       	     hist3[0]=hist3[0]+"="+output.showtext;
	       	 }            			      
	 
  }

  
  /**
   * Shifts each line down one slot, dropping the entry at index 19, and stores the current text at
   * index 0. On page 3 this pushes the help lines down as calculations are added.
   */
  void reOrderHistory(int cpage){
 			 if (cpage==1){
	             for (int m=hist.length-1; m>=1;m--){
	                hist[m]=hist[m-1];
	     		 }
	             hist[0]=output.showtext; 
	             
	       	 }
		 	 if (cpage==2){
	        	 for (int m=hist2.length-1; m>=1;m--){        				         
	                 hist2[m]=hist2[m-1];
	        	 }
	        	 hist2[0]=output.showtext;
		 	 }
	       	 if (cpage==3){
	       	     for (int m=hist3.length-1; m>=1;m--){		       	    
	 		         hist3[m]=hist3[m-1];
	       	     }
	       	     hist3[0]=output.showtext;
	       	     return;
	       	 }            			      
	 
 }

/**
 * Plays the click sound only when it is enabled in preferences.
 */
private void playSound(){
    if (lSound){
	    snd.play(pickup);
    }

}
  
  
}
