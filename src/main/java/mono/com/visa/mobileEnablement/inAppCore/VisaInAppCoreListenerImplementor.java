/*
 * Forwards the two initialization callbacks of a Java-side in-app core listener, success and
 * failure, into managed .NET code through the Mono for Android runtime. The static initializer
 * registers the class with its native method table once, the constructor creates the matching
 * managed peer, and each public callback passes its arguments straight to a native method bound to
 * a managed handler. The reference list holds objects for the managed side until it clears them.
 */
package mono.com.visa.mobileEnablement.inAppCore;

public class VisaInAppCoreListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives the native method name, its JNI signature, the managed
		// handler name, and the managed invoker type with its assembly. The trailing empty string
		// only closes the concatenation.
		__md_methods = 
			"n_initializationFailure:(Lcom/pelvinex/mobileEnablement/inAppCore/VisaInAppCoreInterface;Lcom/pelvinex/mobileEnablement/inAppCore/VICError;)V:GetInitializationFailure_Lcom_pelvinex_mobileEnablement_inAppCore_VisaInAppCoreInterface_Lcom_pelvinex_mobileEnablement_inAppCore_VICError_Handler:Com.Visa.MobileEnablement.InAppCore.IVisaInAppCoreListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_initializationSuccess:(Lcom/pelvinex/mobileEnablement/inAppCore/VisaInAppCoreInterface;Lcom/pelvinex/mobileEnablement/inAppCore/VICInitResponse;)V:GetInitializationSuccess_Lcom_pelvinex_mobileEnablement_inAppCore_VisaInAppCoreInterface_Lcom_pelvinex_mobileEnablement_inAppCore_VICInitResponse_Handler:Com.Visa.MobileEnablement.InAppCore.IVisaInAppCoreListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.InAppCore.IVisaInAppCoreListenerImplementor, PushProvAndroidBindingLib", VisaInAppCoreListenerImplementor.class, __md_methods);
	}


	public VisaInAppCoreListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class activates a managed peer here. For a subclass the
		// comparison is false and this call is skipped.
		if (getClass () == VisaInAppCoreListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.InAppCore.IVisaInAppCoreListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void initializationFailure (com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface p0, com.pelvinex.mobileEnablement.inAppCore.VICError p1)
	{
		// Both arguments, nulls included, go through unchanged, so any checking is left to the
		// managed handler.
		n_initializationFailure (p0, p1);
	}

	private native void n_initializationFailure (com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface p0, com.pelvinex.mobileEnablement.inAppCore.VICError p1);


	public void initializationSuccess (com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface p0, com.pelvinex.mobileEnablement.inAppCore.VICInitResponse p1)
	{
		n_initializationSuccess (p0, p1);
	}

	private native void n_initializationSuccess (com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface p0, com.pelvinex.mobileEnablement.inAppCore.VICInitResponse p1);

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
