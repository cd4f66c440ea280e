/*
 * Receives Firebase Cloud Messaging messages and passes each RemoteMessage to a native handler
 * through onMessageReceived. The class registers its single native binding when it loads,
 * activates its managed instance in the constructor, and keeps refList so that added objects stay
 * reachable until monodroidClearReferences runs.
 */
package expenses.core.platforms.android.services;

public class ExpensesFirebaseMessagingService
	extends com.google.firebase.messaging.FirebaseMessagingService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMessageReceived:(Lcom/google/firebase/messaging/RemoteMessage;)V:GetOnMessageReceived_Lcom_google_firebase_messaging_RemoteMessage_Handler\n" +
			"";
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Services.ExpensesFirebaseMessagingService, ING.Android", ExpensesFirebaseMessagingService.class, __md_methods);
	}


	public ExpensesFirebaseMessagingService ()
	{
		super ();
		if (getClass () == ExpensesFirebaseMessagingService.class)
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Services.ExpensesFirebaseMessagingService, ING.Android", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Firebase calls this for each incoming message. The override does not call super, so all
	 * handling of the message happens in the native method.
	 */
	public void onMessageReceived (com.google.firebase.messaging.RemoteMessage p0)
	{
		n_onMessageReceived (p0);
	}

	private native void n_onMessageReceived (com.google.firebase.messaging.RemoteMessage p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
