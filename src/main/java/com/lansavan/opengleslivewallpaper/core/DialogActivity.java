/*
 * Shows the buyitem layout as the activity's entire content, with no other logic.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.app.Activity;
import android.os.Bundle;

import com.lansavan.intentlivewallpaperlite.R;

public class DialogActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyitem);
	}

}
