// Stand-in for Firebase Cloud Messaging's RemoteMessage: the message a FirebaseMessagingService receives, made
// from the extras of the messaging event.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage (Bundle bundle)
	{
		this.bundle = bundle == null ? new Bundle () : bundle;
	}
}
