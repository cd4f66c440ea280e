/*
 * Exposes a managed one-argument function to Kotlin code as a Function1. Kotlin callers invoke it
 * with any object, and the call and its result cross to the managed implementation unchanged. The
 * Mono runtime binds the native method at registration.
 */
package unnamed;

public class GetNameScreeningCallbackImpl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		kotlin.jvm.functions.Function1,
		kotlin.Function
{
/** @hide */
	public static final String __md_methods;
	static {
		// The single entry binds the erased Object-to-Object form of invoke, so any argument type
		// reaches the native method as a plain Object.
		__md_methods = 
			"n_invoke:(Ljava/lang/Object;)Ljava/lang/Object;:GetInvoke_Ljava_lang_Object_Handler:Kotlin.Jvm.Functions.IFunction1Invoker, Xamarin.Kotlin.StdLib\n" +
			"";
		mono.android.Runtime.register ("GetNameScreeningCallbackImpl, ING.Android", GetNameScreeningCallbackImpl.class, __md_methods);
	}


	public GetNameScreeningCallbackImpl ()
	{
		super ();
		if (getClass () == GetNameScreeningCallbackImpl.class)
			mono.android.TypeManager.Activate ("GetNameScreeningCallbackImpl, ING.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The returned value comes straight from the managed side with no cast or null check, so
	 * callers receive whatever that implementation produces.
	 */
	public java.lang.Object invoke (java.lang.Object p0)
	{
		return n_invoke (p0);
	}

	private native java.lang.Object n_invoke (java.lang.Object p0);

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
