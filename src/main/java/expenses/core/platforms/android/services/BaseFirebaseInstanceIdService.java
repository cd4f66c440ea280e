/*
 * Subclasses Firebase's instance ID service without overriding any method, so every callback keeps
 * its inherited behaviour. Registration and activation let the Mono runtime create and track a
 * managed instance for the service.
 */
package expenses.core.platforms.android.services;

public class BaseFirebaseInstanceIdService
	extends com.google.firebase.iid.FirebaseInstanceIdService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The table is empty because no native method needs binding, but the class is still
		// registered with the runtime.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Services.BaseFirebaseInstanceIdService, ING.Android", BaseFirebaseInstanceIdService.class, __md_methods);
	}


	public BaseFirebaseInstanceIdService ()
	{
		super ();
		if (getClass () == BaseFirebaseInstanceIdService.class)
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Services.BaseFirebaseInstanceIdService, ING.Android", "", this, new java.lang.Object[] {  });
	}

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
