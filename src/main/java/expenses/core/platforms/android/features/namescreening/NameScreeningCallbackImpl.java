package expenses.core.platforms.android.features.namescreening;

public class NameScreeningCallbackImpl
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningCallback
{
/** @hide */
	public static final String __md_methods;
	// Binds the native callbacks below to their managed handlers in the Mono runtime
	static {
		// Unlike class overrides, each interface entry adds a fourth field naming the invoker type
		// and assembly that resolve the handler getter.
		__md_methods = 
			"n_onDismissCompleted:()V:GetOnDismissCompletedHandler:Com.Visa.Sce.Virtualcard.Shared.Interfaces.INameScreeningCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_onSaveNameScreeningSuccess:()V:GetOnSaveNameScreeningSuccessHandler:Com.Visa.Sce.Virtualcard.Shared.Interfaces.INameScreeningCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"";
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Features.NameScreening.NameScreeningCallbackImpl, ING.Android", NameScreeningCallbackImpl.class, __md_methods);
	}


	public NameScreeningCallbackImpl ()
	{
		super ();
		if (getClass () == NameScreeningCallbackImpl.class) {
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Features.NameScreening.NameScreeningCallbackImpl, ING.Android", "", this, new java.lang.Object[] {  });
		}
	}

	public void onDismissCompleted ()
	{
		n_onDismissCompleted ();
	}

	private native void n_onDismissCompleted ();


	public void onSaveNameScreeningSuccess ()
	{
		n_onSaveNameScreeningSuccess ();
	}

	private native void n_onSaveNameScreeningSuccess ();

	// Java objects kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made on first use, so peers that never hold references allocate none;
		// duplicates are kept.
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
