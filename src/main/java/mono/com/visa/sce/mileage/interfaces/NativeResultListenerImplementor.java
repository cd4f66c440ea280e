/*
 * Lets Java code deliver a two-string result to a managed .NET implementation through the Mono
 * runtime. The static block registers the class with the runtime, and the constructor then creates
 * the managed peer. Each onResultFromNativeView call passes both strings unchanged to the native
 * method bound at registration. The refList field keeps objects handed over by the runtime
 * reachable until it clears them.
 */
package mono.com.visa.sce.mileage.interfaces;

public class NativeResultListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.sce.mileage.interfaces.NativeResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives a native method name, its JNI signature, the handler
		// getter and the managed invoker type with its assembly; register uses this text to bind
		// n_onResultFromNativeView.
		__md_methods = 
			"n_onResultFromNativeView:(Ljava/lang/String;Ljava/lang/String;)V:GetOnResultFromNativeView_Ljava_lang_String_Ljava_lang_String_Handler:Com.Visa.Sce.Mileage.Interfaces.INativeResultListenerInvoker, AndroidNativeBindingLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Visa.Sce.Mileage.Interfaces.INativeResultListenerImplementor, AndroidNativeBindingLibrary", NativeResultListenerImplementor.class, __md_methods);
	}


	public NativeResultListenerImplementor ()
	{
		super ();
		// The managed peer is created only when the runtime class is exactly this one, so
		// constructing a subclass does not activate it under this type name.
		if (getClass () == NativeResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.Sce.Mileage.Interfaces.INativeResultListenerImplementor, AndroidNativeBindingLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onResultFromNativeView (java.lang.String p0, java.lang.String p1)
	{
		n_onResultFromNativeView (p0, p1);
	}

	private native void n_onResultFromNativeView (java.lang.String p0, java.lang.String p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first added reference, so an instance that never
		// receives one keeps refList null.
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
