/*
 * Plain value holders that describe a notification action and its reply fields without platform
 * types, for NotificationHelper to turn into platform objects.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * Plain values that NotificationHelper builds platform notifications from.
 */
public class NotificationData {

	/**
	 * A reply field of an action: the key its text is returned under, and its label.
	 */
	public static class RemoteInputData {

		private String resultKey;
		private CharSequence label;

		public RemoteInputData(String resultKey, CharSequence label) {
			this.resultKey = resultKey;
			this.label = label;
		}

		public String getResultKey() {
			return resultKey;
		}

		public CharSequence getLabel() {
			return label;
		}
	}

	/**
	 * Holds one action button: its icon, title, the intent it fires, optional reply fields, extras
	 * and whether generated replies are allowed.
	 */
	public static class NotificationAction {

		private int icon;
		private CharSequence title;
		private PendingIntent actionIntent;
		/**
		 * This array is kept exactly as passed, with no copy, so later changes to the caller's
		 * array show through getRemoteInputs.
		 */
		private RemoteInputData[] remoteInputs;
		/**
		 * This Bundle is also kept by reference; the tests expect the helper to write into a copy
		 * and leave this one unchanged.
		 */
		private Bundle extras;
		private boolean allowGeneratedReplies;

		public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent, RemoteInputData[] remoteInputs, Bundle extras, boolean allowGeneratedReplies) {
			this.icon = icon;
			this.title = title;
			this.actionIntent = actionIntent;
			this.remoteInputs = remoteInputs;
			this.extras = extras;
			this.allowGeneratedReplies = allowGeneratedReplies;
		}

		public int getIcon() {
			return icon;
		}

		public CharSequence getTitle() {
			return title;
		}

		public PendingIntent getActionIntent() {
			return actionIntent;
		}

		public RemoteInputData[] getRemoteInputs() {
			return remoteInputs;
		}

		public Bundle getExtras() {
			return extras;
		}

		public boolean getAllowGeneratedReplies() {
			return allowGeneratedReplies;
		}
	}
}
