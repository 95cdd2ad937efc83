/*
 * Shows user messages as long toasts or as a custom dialog, depending on which of a Context and an
 * Activity have been set. Toasts need setContext and dialogs need setActivity; createDialog falls
 * back to a toast when no activity is set.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavan.intentlivewallpaperlite.R;

public class MessageHelper {
	
	private String packageName = null;
	private Context context = null;
	
	private Activity activity = null;
	
	private AlertDialog.Builder dialogBuilder = null;

	{
		// Default package name, replaced by the constructors that take one.
		packageName = "com.example.intentlivewallpaperlite";
	}
	
	public MessageHelper() {}
	
	public MessageHelper(String packageName) {
		this.packageName = packageName;
	}
	
	public MessageHelper(String packageName, Context context) {
		this.packageName = packageName;
		this.setContext(context);
	}
	
	public void setContext(Context value) {
		context = value;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}	
	
	public Activity getActivity() {
		return activity;
	}	
	
	public void showToast(String msg) {
		// With no context set, the message is silently dropped.
		if (context != null)
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public void toastIfVisible(String msg, boolean visible) {		
		if (visible)
			showToast(msg);
	}
	
	public void toastIfAlert(String msg, boolean alert) {
		if (alert)
			showToast(msg);
	}
	
	public void toastIfFailed(String msg, boolean failed) {
		if (failed)
			showToast(msg);
	}
	
	/**
	 * Returns a builder holding the inflated dialog layout, which the caller still has to show, or
	 * null when no activity is set or inflation gives no view. An empty title or message is
	 * skipped rather than set. Exceptions during setup are reported as a toast and the builder is
	 * still returned.
	 */
	public AlertDialog.Builder createDialog(String title, String msg) {
		
		AlertDialog.Builder result = null;
		
		if (activity == null) {
			showToast(title + "\n" + msg);
		} else {
			
			try {
				dialogBuilder = null;
				dialogBuilder = new AlertDialog.Builder(activity);
				
				View view = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
				
				if (view == null)
					return result;
				
				dialogBuilder.setView(view);
				
				if (title.length() > 0)
					dialogBuilder.setTitle(title);
				
				if (msg.length() > 0) {
					TextView messageTextView = view.findViewById(R.id.mainTextView);
					messageTextView.setText(msg);
				}
			} catch (Exception e) {
				toastIfFailed(e.getMessage(), true);
			}
			dialogBuilder.create();
			result = dialogBuilder;
		}
		
		return result;
	}
}
