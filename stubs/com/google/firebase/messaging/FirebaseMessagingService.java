// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging), of the line that still had
// FirebaseInstanceIdService beside it; that line is not served here. A plain Service: a start with the messaging
// event hands the intent's extras to onMessageReceived as a RemoteMessage. It talks to no Firebase server.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
	public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

	public FirebaseMessagingService ()
	{
		super ();
	}

	public void onMessageReceived (RemoteMessage message)
	{
	}

	@Override
	public int onStartCommand (Intent intent, int flags, int startId)
	{
		if (intent != null && ACTION_MESSAGING_EVENT.equals (intent.getAction ()))
			onMessageReceived (new RemoteMessage (intent.getExtras ()));
		stopSelf (startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind (Intent intent)
	{
		return null;
	}
}
