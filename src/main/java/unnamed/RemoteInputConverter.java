/*
 * Converts reply-field descriptions into platform RemoteInput objects, one for one.
 */
package unnamed;

import android.app.RemoteInput;

/**
 * Turns the project's reply fields into platform RemoteInputs.
 */
class RemoteInputConverter {

	public static RemoteInput[] toRemoteInputs(NotificationData.RemoteInputData[] inputs) {
		// The output keeps the length and order of the input; an empty array gives an empty array,
		// and null throws on .length.
		RemoteInput[] result = new RemoteInput[inputs.length];
		for (int i = 0; i < inputs.length; ++i) {
			result[i] = new RemoteInput.Builder(inputs[i].getResultKey())
					.setLabel(inputs[i].getLabel())
					.build();
		}
		return result;
	}
}
