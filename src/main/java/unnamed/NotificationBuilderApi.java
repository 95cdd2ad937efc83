package unnamed;

import android.app.Notification;

/**
 * A notification under construction: its platform builder, and the finished notification.
 */
interface NotificationBuilderApi {

	Notification.Builder getBuilder();

	Notification build();
}
