/*
 * Forwards a single no-argument navigation callback from Java to a managed handler registered with
 * the Mono runtime. The constructor creates the managed peer, and refList keeps objects added by
 * the runtime reachable until they are cleared.
 */
package unnamed;

public class ContactCallbackImpl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.sce.support.shared.interfaces.ContactCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_navigateToEulaPage:()V:GetNavigateToEulaPageHandler:Com.Visa.Sce.Support.Shared.Interfaces.IContactCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"";
		mono.android.Runtime.register ("ContactCallbackImpl, ING.Android", ContactCallbackImpl.class, __md_methods);
	}


	public ContactCallbackImpl ()
	{
		super ();
		// Activation runs only for an instance of exactly this class, so a subclass is not
		// activated under this managed type name.
		if (getClass () == ContactCallbackImpl.class)
			mono.android.TypeManager.Activate ("ContactCallbackImpl, ING.Android", "", this, new java.lang.Object[] {  });
	}


	public void navigateToEulaPage ()
	{
		n_navigateToEulaPage ();
	}

	private native void n_navigateToEulaPage ();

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
