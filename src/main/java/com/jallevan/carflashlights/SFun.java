/*
 * Stores strings in a private SharedPreferences file named "var_" plus the package name, and
 * reports whether the screen is large. getVar and setVar open the file again on every call and
 * swallow any exception.
 */
package com.jallevan.carflashlights;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;

public class SFun {
	
	private static String TAG = "SFun";
	private Context myActivity;
	public Activity activity;
	public SharedPreferences sPref;
	
	
	public SFun(Context context) {
		
		myActivity=context;
		activity=(Activity)context;
		
		
	}
	
	/**
	 * Returns "" both for a missing key and when reading throws.
	 */
	public String getVar(String var)
	{
		String result="";
		
		try{
		
		sPref =myActivity .getSharedPreferences("var_"+activity.getPackageName(), Context.MODE_PRIVATE);
		result=sPref.getString(var,"");
		
		}
		catch(Exception ex)
		{
			
		}
		
		return result;
		
	}
	
    public void setVar(String var,String varVal)
    {
    	
    	try{

    	sPref = myActivity.getSharedPreferences("var_"+activity.getPackageName(), Context.MODE_PRIVATE);

    	Editor ed = sPref.edit();
    	ed.putString(var, varVal);
    	// commit writes synchronously; its boolean result is ignored.
    	ed.commit();
    	
    	}
		catch(Exception ex)
		{
			
		}
        
    
    }
	
    public boolean isTablet() {
        int screenLayout = myActivity.getResources().getConfiguration().screenLayout;

        // True for the large and xlarge size classes, because the masked size values grow with
        // screen size.
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
        		Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        else {
            return false;
        }

    }
	

}
