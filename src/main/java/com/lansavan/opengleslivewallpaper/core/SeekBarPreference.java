/*
 * Provides a preference row with a SeekBar, a value label and a reset link, and stores a float as
 * a string under the preference key in the "Settings" shared preferences. Bounds come from
 * app-namespace XML attributes: min, max, the optional minFree and maxFree, and defaultValue.
 * Progress counts hundredths above min, so the bar moves in steps of 0.01. onCreateView must run
 * before applyValue, because prefs and seekBar are assigned there.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansavan.intentlivewallpaperlite.R;

public class SeekBarPreference
  extends Preference
  implements SeekBar.OnSeekBarChangeListener
{
  /**
   * Static, and reassigned by every constructor call.
   */
  private static String xmlNamespace;
  private Context context;
  private float min;
  private float max;
  private float minFree;
  private float maxFree;
  private boolean hasRange = true;
  private String resetLabel;
  private float defaultValue;
  private float value;
  private TextView resetText;
  public SeekBar seekBar;
  private boolean showMarker = false;
  SharedPreferences prefs;
  private TextView valueText;
  private boolean changed = false;
  
  public SeekBarPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    xmlNamespace = "http://schemas.android.com/apk/res-auto";
    this.context = context;
    min = attrs.getAttributeFloatValue(xmlNamespace, "min", 0.0F);
    max = attrs.getAttributeFloatValue(xmlNamespace, "max", 99.0F);
    // The defaults of min-1 and max+1 leave hasRange false unless the XML narrows the free range.
    minFree = attrs.getAttributeFloatValue(xmlNamespace, "minFree", min - 1.0F);
    maxFree = attrs.getAttributeFloatValue(xmlNamespace, "maxFree", max + 1.0F);
    // For example, min 0, max 10 and minFree 2 give hasRange true, because 2 > 0.
    hasRange = (minFree > min) || (maxFree < max);
    defaultValue = attrs.getAttributeFloatValue(xmlNamespace, "defaultValue", 0.0F);
    value = defaultValue;
    showMarker = attrs.getAttributeBooleanValue(xmlNamespace, "defaultMarker", false);
    resetLabel = context.getString(R.string.reset_word);
  }
  
  // Checks the value against the range; returns true if it was outside it
  private boolean applyValue(boolean clamp, boolean useFreeRange)
  {
    boolean outOfRange = true;
    if (useFreeRange)
    {
      if (value > maxFree)
      {
        if (clamp) {
          value = maxFree;
        }
      }
      else if (value < minFree)
      {
        if (clamp) {
          value = minFree;
        }
      }
      else
      {
        outOfRange = false;
      }
    }
    else if (value > max)
    {
      if (clamp) {
        value = max;
      }
    }
    else if (value < min)
    {
      if (clamp) {
        value = min;
      }
    }
    else
    {
      outOfRange = false;
    }
    if (clamp) {
      changed = false;
    } else {
      changed = outOfRange;
    }
    // For example, min 1 and value 3 give progress 200.
    seekBar.setProgress((int)((value - min) * 100.0F));
    persistFloatValue(value);
    notifyChanged();
    return outOfRange;
  }
  
  protected View onCreateView(ViewGroup parent)
  {
    super.onCreateView(parent);
    // This reads the "Settings" file, not the default shared preferences.
    prefs = getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    LinearLayout layout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.progress, null);
    if (prefs.contains(getKey())) {
      // The value is stored as a string, so the saved text must parse as a float, or
      // Float.parseFloat throws.
      value = Float.parseFloat(prefs.getString(getKey(), String.valueOf(value)));
    }
    TextView titleText = layout.findViewById(R.id.seekTitle);
    titleText.setText(getTitle());
    seekBar = layout.findViewById(R.id.seekVal);
    // For example, min 0 and max 99 give a bar of 9900 steps.
    seekBar.setMax((int)((max - min) * 100.0F));
    seekBar.setProgress((int)((value - min) * 100.0F));
    seekBar.setOnSeekBarChangeListener(this);
    valueText = layout.findViewById(R.id.textViewSeekVal);
    // The label is cut to two decimals: 3.456 becomes 345, then 3.45.
    valueText.setText(String.valueOf((int)(100.0F * value) / 100.0F));
    resetText = layout.findViewById(R.id.seekReset);
    resetText.setText(resetLabel);
    resetText.setClickable(true);
    resetText.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        value = defaultValue;
        // Reset clamps against min..max, so a default outside that span is pulled inside it.
        applyValue(true, false);
      }
    });
    return layout;
  }
  
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
  {
    // Only the label changes while dragging. For example, progress 150 with min 1 gives
    // (150+100)/100 = 2.5, and value is saved only when the touch stops.
    valueText.setText(String.valueOf((int)(progress + min * 100.0F) / 100.0F));
    valueText.invalidate();
  }
  
  public void onStartTrackingTouch(SeekBar bar) {}
  
  public void onStopTrackingTouch(SeekBar bar)
  {
    value = (min + bar.getProgress() / 100.0F);
    // When a free range exists, the value is checked against it without clamping.
    applyValue(false, hasRange);
  }
  
  private void persistFloatValue(float newValue)
  {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(getKey(), String.valueOf(newValue));
    // commit writes synchronously before returning.
    editor.commit();
  }

}
