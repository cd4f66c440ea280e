/*
 * Passes the outcome of a token-details request from a Java-side push provisioning listener into
 * managed .NET code. The Mono for Android runtime links each of the two public callbacks to a
 * native counterpart. Class initialization registers the native methods, so they are bound before
 * any instance exists. Construction then attaches a managed peer. A success call carries the
 * provisioning interface and a token-details response. A failure call carries the same interface
 * and an error object. The list at the end keeps objects reachable until the managed side clears
 * it.
 */
package mono.com.visa.mobileEnablement.pushProvisioning;

public class VPTokenDetailsListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
{
	public static final String __md_methods;
	static {
		// The success and failure entries share one invoker type but name different handlers.
		// Their signatures differ only in the second parameter: the error type for failure, the
		// response type for success. Both end in V, so nothing is returned.
		__md_methods = 
			"n_getTokenDetailsFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetGetTokenDetailsFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVPTokenDetailsListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_getTokenDetailsSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPTokenDetailsResponse;)V:GetGetTokenDetailsSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPTokenDetailsResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVPTokenDetailsListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		// The managed type name given here is the implementor, while the entries above name the
		// invoker type that holds the handlers.
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.PushProvisioning.IVPTokenDetailsListenerImplementor, PushProvAndroidBindingLib", VPTokenDetailsListenerImplementor.class, __md_methods);
	}


	public VPTokenDetailsListenerImplementor ()
	{
		super ();
		if (getClass () == VPTokenDetailsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.PushProvisioning.IVPTokenDetailsListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void getTokenDetailsFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1)
	{
		n_getTokenDetailsFailure (p0, p1);
	}

	private native void n_getTokenDetailsFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1);


	public void getTokenDetailsSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse p1)
	{
		// This method returns only after the managed handler returns, because the native call runs
		// on the same thread.
		n_getTokenDetailsSuccess (p0, p1);
	}

	private native void n_getTokenDetailsSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse p1);

	/**
	 * The list stays null until the first reference is added, so an instance that is never used
	 * allocates nothing.
	 */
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
