/*
 * Adapts notification data to the platform Notification.Builder. NotificationBuilderImpl copies
 * the fields of an existing Notification plus explicit arguments into a builder in its
 * constructor, holds extras and custom views separately and applies them in build(). addAction
 * converts an action description, including its remote inputs and extras, into a
 * Notification.Action added to that builder.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

class NotificationHelper {
	
	/**
	 * The action's extras are copied into a new Bundle before the generated-replies flag is added,
	 * so the source bundle is not written to; with no extras an empty bundle is used.
	 */
	public static void addAction(Notification.Builder builder, NotificationData.NotificationAction notificationAction) {
		Notification.Action.Builder actionBuilder =
                new Notification.Action.Builder(
                        notificationAction.getIcon(),
                        notificationAction.getTitle(),
                        notificationAction.getActionIntent());
        if (notificationAction.getRemoteInputs() != null) {
            // Remote inputs go through RemoteInputConverter only when present; a null list adds
            // none.
            for (RemoteInput remoteInput : RemoteInputConverter.toRemoteInputs(notificationAction.getRemoteInputs())) {
                actionBuilder.addRemoteInput(remoteInput);
            }
        }
        Bundle actionExtras;
        if (notificationAction.getExtras() != null) {
            actionExtras = new Bundle(notificationAction.getExtras());
        } else {
            actionExtras = new Bundle();
        }
        actionExtras.putBoolean("android.support.allowGeneratedReplies", notificationAction.getAllowGeneratedReplies());
        actionBuilder.addExtras(actionExtras);
        builder.addAction(actionBuilder.build());
    }
	
	public static class NotificationBuilderImpl implements NotificationBuilderApi, ActionBuilderApi {

		private Notification.Builder builder;
		private RemoteViews contentView;
        private RemoteViews bigContentView;
        private Bundle extras;
		
		/**
		 * Suppresses deprecation warnings for the legacy builder constructor and setters used
		 * here.
		 */
		@SuppressWarnings("deprecation")
		public NotificationBuilderImpl(Context context, Notification n, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, 
				RemoteViews tickerView, int number, PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, 
				int progressMax, int progress, boolean progressIndeterminate, boolean showWhen,
				boolean useChronometer, int priority, CharSequence subText,boolean localOnly, ArrayList<String> people,
				Bundle extras, String group, boolean groupSummary, String sortKey, RemoteViews contentView, RemoteViews bigContentView) {
			
			// Flag bits of the source notification become booleans: for instance, when n.flags
			// contains FLAG_AUTO_CANCEL, setAutoCancel(true) is called, and FLAG_HIGH_PRIORITY
			// decides whether the full-screen intent is treated as high priority.
			this.builder = new Notification.Builder(context)
					.setWhen(n.when)
                    .setShowWhen(showWhen)
					
					.setSmallIcon(n.icon, n.iconLevel)
					.setContent(n.contentView)
					
					.setTicker(n.tickerText, tickerView)
					.setSound(n.sound, n.audioStreamType)

					.setVibrate(n.vibrate)
					.setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
					.setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
					.setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
					.setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
					.setDefaults(n.defaults)
					
					.setContentTitle(contentTitle)
					.setContentText(contentText)
                    .setSubText(subText)
					.setContentInfo(contentInfo)
					
					.setContentIntent(contentIntent)
					.setDeleteIntent(n.deleteIntent)
					.setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
					.setLargeIcon(largeIcon)
					.setNumber(number)
			
					.setUsesChronometer(useChronometer).setPriority(priority).setProgress(progressMax, progress, progressIndeterminate).setLocalOnly(localOnly)
					.setGroup(group)
					.setGroupSummary(groupSummary)
					.setSortKey(sortKey);
			
			// Extras are copied into a fresh bundle so later additions such as the people list do
			// not touch the caller's bundle; a null or empty people list adds no key.
			this.extras = new Bundle();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            if (people != null && !people.isEmpty()) {
                this.extras.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
            this.contentView = contentView;
            this.bigContentView = bigContentView;
		}

		@Override
		public void addAction(NotificationData.NotificationAction action) {
			NotificationHelper.addAction(builder, action);
		}

		@Override
		public Notification.Builder getBuilder() {			
			return builder;
		}

		@Override
		public Notification build() {
			// Extras are attached only now, and the custom content views are assigned after
			// building so they replace those the builder produced; a null view leaves the
			// builder's result in place.
			builder.setExtras(extras);
            Notification notification = builder.build();
            if (contentView != null) {
                notification.contentView = contentView;
            }
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
            return notification;
		}
	}
}
