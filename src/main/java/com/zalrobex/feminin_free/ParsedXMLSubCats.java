/*
 * Lists a category's subcategories, each row with a downloaded icon and a title, and on a tap
 * opens the picture screen with that subcategory's share of the picture URLs. onCreate unpacks a
 * flat list of triples from the intent, one per subcategory, plus one flat list of all picture
 * URLs in subcategory order. listTitle takes each name for IconicAdapter, while onListItemClick
 * sums the counts of earlier subcategories to find where the tapped one's pictures start.
 */
package com.zalrobex.feminin_free;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ParsedXMLSubCats extends ListActivity {
	
	/**
	 * Holds three entries per subcategory: the name at 3k, the file name used at the end of its
	 * icon URL at 3k+1, and its picture count as text at 3k+2.
	 */
	private List<String> listSubCatDet = new ArrayList<String>(Arrays.asList(" "));
	private List<String> listPicName = new ArrayList<String>(Arrays.asList(" "));
	private String catName;
	private int nbSubCat;
	private int nbPics;
	private List<String> listTitle = new ArrayList<String>(Arrays.asList(" "));
	TextView selection;
	public EditText champInput1;
	public String result="";
	private static final int SUB_ACTIVITY_ID = 1;	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView titre=new TextView(this);
                
        titre.setText("Select a subcategory");
        Bundle extras = getIntent().getExtras(); 
   	 
   	 	if (extras != null) {
   	 		catName=extras.getString("catName");
   	 		// Unlike nbPics, nbSubCat arrives as a string and must parse as an integer.
   	 		nbSubCat=Integer.parseInt(extras.getString("nbSubCat"));
   	 		int i;
   	 		for (i=0;i<nbSubCat*3;i++)
   	 			listSubCatDet.add(extras.getString("listSubCatDet"+i));
   	 		
   	 		nbPics=extras.getInt("nbPics");
   	 		for (i=0;i<nbPics;i++){
   	 			try{
   	 				listPicName.add(extras.getString("listPicName"+i));
   	 			}catch(Exception e){}
   	 		}
   	 	}
   	 	
   	 	// The placeholders are removed even when no extras arrived, which leaves the lists empty
   	 	// and the screen with no rows.
   	 	listSubCatDet.remove(0);
   	 	listPicName.remove(0);
   	 	
   	 	// Only the first entry of each triple becomes a title. The placeholder in listTitle is
   	 	// dropped afterward because the names are appended after it.
   	 	for (int i=0;i<listSubCatDet.size();i++){
   	 		if (i%3==0)
   	 			listTitle.add(listSubCatDet.get(i));
   	 	}
   	 	listTitle.remove(0);
   	 	
        setListAdapter(new IconicAdapter(this));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        }
    
    
/*
 * 
 * Overriding
 * 
 * 
 * list of arguments to pass : 
 * 	- number of picture per section
 *  - for each listPicName the URL pointing on each pic
 *  - subcat name
 */
    
    public void onListItemClick( ListView parent, View v, int position, long id )
	{
    	Random aleat = new Random();
    	String action = "com.zalrobex.feminin_free.parsedxmlpics";
		
		Intent myIntent = new Intent(action);
		
   	 	// Example: with counts 3, 6 and 2, a tap on row 2 gives an nb of 2 and a picStart of 3 + 6
   	 	// = 9, so listPicName entries 9 and 10 are sent.
   	 	int nb = Integer.parseInt(listSubCatDet.get(position*3+2));
   	 	int picStart=0;
   	 	for (int l=0;l<position;l++)
   	 		picStart+=Integer.parseInt(listSubCatDet.get(l*3+2));
   	 		
		myIntent.putExtra("nb",nb);
		myIntent.putExtra("subCatName",listSubCatDet.get(position*3));
		int i;
		
		for (i=0;i<nb;i++){
			try{
				myIntent.putExtra("listPicName"+i, listPicName.get(i+picStart));
			}catch(Exception e){}
		}
	
		// Above four pictures, five URLs are drawn at random from the subcategory's range, and the
		// same one may be picked more than once; otherwise every URL is sent in order.
		if (nb>4){
   	 		int rdm;
   	 		for (i=0;i<5;i++) {
   	 			rdm=aleat.nextInt(nb);
   	 			myIntent.putExtra("listPicNameSize"+i, listPicName.get(rdm+picStart));
   	 		}
   	 	}
			
   	 	else {
   	 			for (i=0;i<nb;i++)
   	 				myIntent.putExtra("listPicNameSize"+i, listPicName.get(i+picStart));
   	 	}		
			
		startActivityForResult(myIntent,SUB_ACTIVITY_ID);
		
		}	

    private Drawable LoadImageFromWebOperations(int position) {
        Drawable d;
        
        // Builds the icon URL as base + catName + "/" + subcategory name + "/" + icon file.
        // The base is the contentBaseUrl setting, which defaults to the photo site.
        String imgUrlPre = System.getProperty("contentBaseUrl", "http://203.0.113.10/websiteIphone/Admin/content/");
        // Example: catName A, row name B and file name c.png append A/B/c.png to the base.
        imgUrlPre=imgUrlPre.concat(catName+"/");
        imgUrlPre=imgUrlPre.concat(listSubCatDet.get(position*3)+"/");
        imgUrlPre=imgUrlPre.concat(listSubCatDet.get(position*3+1));
    	
        try {
            // Fetched on the calling thread for every row drawn; any failure returns null, which
            // clears the row's icon background.
            InputStream is = (InputStream) new URL(imgUrlPre).getContent();
            d = Drawable.createFromStream(is, "src name");
            is.close();
        } catch (Exception e) {
            System.out.println("Exc="+e);
            return null;
        }
        return d;
    }

    
	class IconicAdapter extends ArrayAdapter {
		Activity context; 
		
		IconicAdapter(Activity context) {
			
			 // The row count comes from listTitle, while getView inflates its own row layout
			 // instead of the one passed here.
			 super(context, R.layout.baby, listTitle);
			 this.context=context; 
			 
		}
			  
		  public View getView(int position, View convertView, ViewGroup parent) 
		  { 
			  getWindow().setTitle("Select a subcategory");
			  
			  LayoutInflater inflater=context.getLayoutInflater();
			  View row=convertView;
		
			// Only a fresh row is inflated, since a recycled one keeps its views. The label, icon
			// and back image are still set again on every call.
			if (row==null){
				row = inflater.inflate(R.layout.shmsg, null);		
			}
			
			TextView label = row.findViewById(R.id.label);
			label.setText(listTitle.get(position));
					
			Drawable d = LoadImageFromWebOperations(position);
					
			ImageView decorator = row.findViewById(R.id.icon);
		    
		    decorator.setBackgroundDrawable(d);
			
			ImageView decorator2 = row.findViewById(R.id.back);
			decorator2.setImageResource(R.drawable.button_pics);
  
			return(row);
		  }
		}
    
}
