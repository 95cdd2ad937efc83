/*
 * Robolectric test that builds one notification through
 * NotificationHelper.NotificationBuilderImpl, with a single action carrying a reply field, and
 * then inspects the platform Notification. It follows the path from NotificationData values
 * through RemoteInputConverter into Notification.Action. It also checks that the action's extras
 * are written into a copy, leaving the caller's Bundle untouched.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

	@Test
	public void anActionWithAReplyFieldIsBuiltIntoTheNotification() {
		Context context = RuntimeEnvironment.getApplication();
		// The intent is mutable because the system has to add the reply text to it, and recent
		// Android versions also require the mutability flag to be stated explicitly.
		PendingIntent reply = PendingIntent.getBroadcast(context, 0, new Intent("reply"), PendingIntent.FLAG_MUTABLE);
		Bundle extras = new Bundle();
		// This starts as false, so the assertions can tell the builder's copy, set to true from
		// the action's flag, apart from the caller's bundle.
		extras.putBoolean("android.support.allowGeneratedReplies", false);
		// Only the title and the empty people list matter to the assertions below; every other
		// argument is a null, zero or false placeholder.
		NotificationHelper.NotificationBuilderImpl builder = new NotificationHelper.NotificationBuilderImpl(context, new Notification(),
				"New message", "Hello", null, null, 0, null, null, null, 0, 0, false, true, false, 0, null, false,
				new ArrayList<String>(), null, null, false, null, null, null);
		builder.addAction(new NotificationData.NotificationAction(android.R.drawable.ic_menu_send, "Reply", reply,
				new NotificationData.RemoteInputData[] {new NotificationData.RemoteInputData("text", "Your answer")}, extras, true));

		Notification notification = builder.build();
		assertEquals("New message", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Notification.Action action = notification.actions[0];
		assertEquals("Reply", action.title.toString());
		RemoteInput input = action.getRemoteInputs()[0];
		assertEquals("text", input.getResultKey());
		assertEquals("Your answer", input.getLabel().toString());
		assertTrue(action.getExtras().getBoolean("android.support.allowGeneratedReplies"));
		assertFalse("the caller's extras are left alone", extras.getBoolean("android.support.allowGeneratedReplies"));
		assertFalse("an empty people list adds none", notification.extras.containsKey("android.people"));
	}
}
