/*
 * Shows a subcategory's pictures as a grid of up to five downloaded images, opens a tapped one in
 * a dialog, and lets horizontal flings on it step to neighbouring pictures. onCreate unpacks the
 * URLs and the count from the launching intent, then ImageAdapter fetches each cell through
 * LoadImageFromWebOperations. A grid click sets big and myPosition and calls displayPic.
 * MyGestureDetector then moves myPosition and repaints the shared img view, so displayPic must
 * have run before a fling can change the picture.
 */
package com.zalrobex.feminin_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParsedXMLPics extends Activity {
	
	/**
	 * A fling counts as a swipe only if it travels more than SWIPE_MIN_DISTANCE pixels
	 * horizontally, drifts no more than SWIPE_MAX_OFF_PATH pixels vertically, and moves faster
	 * than SWIPE_THRESHOLD_VELOCITY pixels per second horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private ViewFlipper viewFlipper;
	
	/**
	 * Seeded with a placeholder so that the intent entries are appended after it; onCreate removes
	 * it at the end, leaving the intent's names at index 0 onward.
	 */
	private List<String> listPicName = new ArrayList<String>(Arrays.asList(" "));
	private GridView grid_main;
	private Button backGridButton;
	private Button returnButton;
	private String catName;
	private String subCatName;
	/**
	 * Picture count from the intent, capped at 5 in onCreate; it bounds both the grid size and how
	 * far a fling can move myPosition.
	 */
	private int nb=0;
	private ImageView img;
	private int myPosition=0;
	/**
	 * Set by the first grid click; while it is false, image loads append the _1.jpg suffix.
	 */
	private boolean big = false;
	public EditText champInput1;
	TextView selection;
	
	public String result="";
	protected static final int EDGE_LEFT = 4;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
      //-- flipper part
        gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
            }
        };
        //-- end flipper part
   	 	Bundle extras = getIntent().getExtras(); 
   	 
   	 	if (extras != null) {
   	 		nb=extras.getInt("nb");
   	 		subCatName=(String) extras.get("subCatName");
   	 		int i;
   	 		// The first nb entries are the full list of picture URLs, and the listPicNameSize
   	 		// entries after them are a sample of at most five. Example: an nb of 8 stores 8 names,
   	 		// then 5 sampled ones at indices 8 to 12, and nb becomes 5, so the grid and flings
   	 		// only reach indices 0 to 4.
   	 		for (i=0;i<nb;i++)
   	 			listPicName.add(extras.getString("listPicName"+i));
   	 		
   	 		if (nb > 4){
   	 		
   	 			for (i=0;i<5;i++)
   	 				listPicName.add(extras.getString("listPicNameSize"+i));
   	 			nb=5;
   	 		}
   	 		else 
   	 		{
   	 			for (i=0;i<nb;i++)
   	 				listPicName.add(extras.getString("listPicNameSize"+i));
   	 		}
   	 		
   	 		listPicName.remove(0);

   	    }
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.gridview);
        viewFlipper = this.findViewById(R.id.flipper);
        grid_main=findViewById(R.id.gridview);
        grid_main.setAdapter(new ImageAdapter(this));
      //---------- listener part	
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		// The click sets big before displayPic so the dialog loads the bare URL rather than
    		// the _1.jpg form, and it stores the position where the fling handler will read it.
    		public void onItemClick(AdapterView parent, View v, int position, long id) {
    			big=true;
    			myPosition=position;
    			displayPic(position);
    		}
    	});
     //---------- buttons part
        
	    backGridButton = this.findViewById(R.id.backgridview);
        backGridButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {            	 
            	 // Closing the activity returns to whatever activity launched it.
            	 finish();
             }
        }); 
        
    }
    
    //---------- position = position in listPicName

    private Drawable LoadImageFromWebOperations(int position) {
        Drawable d;
    	try {
    	String url=listPicName.get(position);
    	// Without big, the stored name gets _1.jpg appended before download. Once a grid click has
    	// set big, later loads, grid redraws included, use the bare name, since nothing here sets
    	// it back to false.
    	if (!big)
    	{    	
    		url=url.concat("_1.jpg");
    		big=false;
    	}
    	// The download runs on the calling thread. Any failure, such as a bad URL or a network
    	// error, yields null, which callers pass straight to setBackgroundDrawable.
    	InputStream is = (InputStream) new URL(url).getContent();
            d = Drawable.createFromStream(is, "src name");
            is.close();
        } catch (Exception e) {
            System.out.println("Exc="+e);
            return null;
        }
        return d;
    }
    
    /**
     * Shows a cancelable dialog carrying the given text.
     */
    public void Alert(String message){
		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(true);
		dialogBuilder.create();
		dialogBuilder.show();
		return;		
	}
    
   Dialog dialog;
       public void displayPic(int position){
    	    // Loads from myPosition rather than the parameter; the grid click sets both to the
    	    // same value just before calling.
    	    Drawable drawable = LoadImageFromWebOperations(myPosition);
    	    
    	    dialog = new Dialog(this);
    	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.bigpicture);			
    		dialog.setCancelable(true);
    		img = dialog.findViewById(R.id.ImageView01); 
    		// img is kept in a field so the gesture handler can swap its picture while the dialog
    		// is open.
    		img.setBackgroundDrawable(drawable);
    		
    		img.setClickable( true );
    	 	// Touches on the picture go to gestureDetector, which passes flings to
    	 	// MyGestureDetector.
    	 	img.setOnTouchListener(gestureListener);
            /****** Called when user clicks on Back Button to hide the Dialog ****/
    		   returnButton = dialog.findViewById(R.id.backbigpicture);
    		   returnButton.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {	
                	  dialog.dismiss();
                  }
             });
            /**************** Called when Dialog is on SHOWING STATE ****************/
            dialog.takeKeyEvents(true);
            dialog.show();
       }

      
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)    {
        	try {
                        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                                return false;
                        
          // right to left swipe
                        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            	// Stops at the last picture: with an nb of 5, myPosition advances
                            	// only while it is below 4.
                            	if (myPosition<nb-1){
                            		myPosition++;
                            		Drawable drawable = LoadImageFromWebOperations(myPosition);
                            		img.setBackgroundDrawable(drawable);
                            		
                            		viewFlipper.showNext();  
                            	}
                        } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        	// Stops at the first picture; stepping back still calls showNext on
                        	// the flipper.
                        	if (myPosition>0) {
                        		myPosition--;
                        		Drawable drawable = LoadImageFromWebOperations(myPosition);
                        		img.setBackgroundDrawable(drawable);
                        		
                        		viewFlipper.showNext();
                        	}
                        }
                } 
        	catch (Exception e) {
					// nothing
				}
				// Returns false on every path, so the fling is never reported as consumed.
				// Exceptions are swallowed, such as a null img before any picture has been opened.
				return false;
        }

	}
    
    public class ImageAdapter extends BaseAdapter {
        Context mContext;
    	
    	public static final int ACTIVITY_CREATE=10;
       
        public ImageAdapter(Context c) {
     	    mContext = c;
            
        }

        /**
         * Mirrors the cap in onCreate, so the grid has at most five cells.
         */
        public int getCount() {
        	
            if  (nb>4)
            	return 5;
            else
            	return nb;
        }

        /**
         * getItem and getItemId carry no data; getView works from the position alone.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled cell when one is given, but downloads its picture synchronously on
         * every call, so scrolling back fetches the image again. It also resets the window title
         * to subCatName each time.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	getWindow().setTitle(subCatName);
        	View v;
            if (convertView == null) { 
        		v = getLayoutInflater().inflate(R.layout.icon, null);
        	} else { 
        		v = convertView;
            }
            ImageView iv = v.findViewById(R.id.icon_image);
            
            Drawable d = LoadImageFromWebOperations(position);
            iv.setBackgroundDrawable(d);
            return v;
        }
     
    }
    
/**
 * 
 * Overriding a method.
 * 
 * @param event
 */
public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the dialog reach the same detector, but a fling only changes a picture
		// once displayPic has set img.
		return gestureDetector.onTouchEvent(event);		
	}
 
}
