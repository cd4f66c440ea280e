/*
 * Carries the verify-wallet outcome from a Java-side push provisioning listener into managed .NET
 * code. At class initialization, the native method table is registered with the Mono for Android
 * runtime. Each constructed instance of exactly this class gets a managed peer. Both public
 * callbacks forward their two arguments to native methods resolved through that registration.
 * Success delivers a verify-wallet response. Failure delivers an error object. A lazily created
 * list holds references the managed side adds, until it clears them.
 */
package mono.com.visa.mobileEnablement.pushProvisioning;

public class VPVerifyWalletListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_verifyWalletFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetVerifyWalletFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVPVerifyWalletListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_verifyWalletSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPVerifyWalletResponse;)V:GetVerifyWalletSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPVerifyWalletResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVPVerifyWalletListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		// Binding happens once per class load, before the constructor or any callback can run.
		// That is why the native declarations below need no further setup.
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.PushProvisioning.IVPVerifyWalletListenerImplementor, PushProvAndroidBindingLib", VPVerifyWalletListenerImplementor.class, __md_methods);
	}


	public VPVerifyWalletListenerImplementor ()
	{
		super ();
		// Subclasses fail this comparison, so this constructor does not activate a peer for them.
		if (getClass () == VPVerifyWalletListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.PushProvisioning.IVPVerifyWalletListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void verifyWalletFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1)
	{
		n_verifyWalletFailure (p0, p1);
	}

	private native void n_verifyWalletFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1);


	public void verifyWalletSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse p1)
	{
		// The response object is handed over as is. Whether it may be null is decided by whoever
		// calls this listener.
		n_verifyWalletSuccess (p0, p1);
	}

	private native void n_verifyWalletSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse p1);

	private java.util.ArrayList refList;
	/**
	 * Objects added here stay strongly referenced from this instance, so the Java collector keeps
	 * them alive until the list is cleared or this instance becomes unreachable.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// The null check covers an instance on which no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
