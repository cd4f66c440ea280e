/*
 * Passes three end-user agreement actions, accept, close and decline, from Java to managed code.
 * Each action calls its own native method, bound when the static block registers the class with
 * the Mono runtime. No state is shared between the three calls, and they may arrive in any order.
 * The constructor activates the managed peer.
 */
package unnamed;

public class EulaCallbackImpl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.sce.support.shared.interfaces.EulaCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// Three entries, one per action, each with no arguments and a void return, matching the
		// three private native declarations below.
		__md_methods = 
			"n_acceptEula:()V:GetAcceptEulaHandler:Com.Visa.Sce.Support.Shared.Interfaces.IEulaCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_closeEula:()V:GetCloseEulaHandler:Com.Visa.Sce.Support.Shared.Interfaces.IEulaCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_declineEula:()V:GetDeclineEulaHandler:Com.Visa.Sce.Support.Shared.Interfaces.IEulaCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"";
		mono.android.Runtime.register ("EulaCallbackImpl, ING.Android", EulaCallbackImpl.class, __md_methods);
	}


	public EulaCallbackImpl ()
	{
		super ();
		if (getClass () == EulaCallbackImpl.class)
			mono.android.TypeManager.Activate ("EulaCallbackImpl, ING.Android", "", this, new java.lang.Object[] {  });
	}


	public void acceptEula ()
	{
		n_acceptEula ();
	}

	private native void n_acceptEula ();


	public void closeEula ()
	{
		n_closeEula ();
	}

	private native void n_closeEula ();


	public void declineEula ()
	{
		n_declineEula ();
	}

	private native void n_declineEula ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated only when the first reference arrives, which keeps instances with
		// no references free of it.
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
