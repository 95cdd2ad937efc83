/*
 * Opens the system live wallpaper picker with this package's OpenGLES2WallpaperService
 * preselected. If that fails, it tries the generic live wallpaper chooser, then an action named
 * after the package plus ".CHANGE_WALLPAPER", and finally shows a toast. After each attempt the
 * user is told to choose the app by name. The activity finishes right away in every case, so it
 * never shows a screen of its own.
 */
package com.lansavan.intentlivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lansavan.intentlivewallpaperlite.R;

public class StartActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
        	String APP_PNAME = getPackageName();              
        	// The canonical name serves as the class name here, which holds for this top-level
        	// class.
        	String wallser = OpenGLES2WallpaperService.class.getCanonicalName();
        
        	final int requestCode = 1;
        	ComponentName component = new ComponentName(APP_PNAME, wallser);
        	// Asks the picker to preselect OpenGLES2WallpaperService from this package.
        	Intent changeWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);         
        	// The picker reads this component extra to preselect the wallpaper.
        	changeWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);       
        	startActivityForResult(changeWallpaper, requestCode);
        }
        catch (ActivityNotFoundException e)
        {
        	try
        	{
        		Intent myintent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        		startActivityForResult(myintent, 1);
        		Toast.makeText(getApplicationContext(), getString(R.string.choose_word) + " " + getString(R.string.app_name), Toast.LENGTH_LONG).show();
        	}catch (ActivityNotFoundException ex)
        	{
        		try
        		{
        			Intent myintent = new Intent();
    				// This intent resolves only if some component declares an action with this
    				// package-derived name.
    				myintent.setAction(getPackageName() + ".CHANGE_WALLPAPER");
    				startActivity(myintent);
    				Toast.makeText(getApplicationContext(), getString(R.string.choose_word) + " " + getString(R.string.app_name), Toast.LENGTH_LONG).show();
        		}catch (ActivityNotFoundException exc)
        		{
        			Toast.makeText(getApplicationContext(), "No wallpaper finded! Try to find it manually!", Toast.LENGTH_LONG).show();
        		}
        	}
        }
        // Reached after any branch, including a successful launch, so this activity closes
        // immediately.
        finish();
	}
}
