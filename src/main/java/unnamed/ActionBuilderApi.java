/*
 * Single-method interface through which a notification builder receives actions one at a time.
 */
package unnamed;

/**
 * Takes the actions of a notification under construction.
 */
interface ActionBuilderApi {

	void addAction(NotificationData.NotificationAction action);
}
