/*
 * Lets managed code on the Mono runtime act as a Java listener for the six push-provisioning
 * callbacks. The static block registers the class and its native method table with the runtime
 * before any instance exists. The constructor then links each new Java object to a managed peer.
 * Each public callback passes its two arguments unchanged to a matching private native method,
 * which the registration binds to a managed handler. The reference list keeps Java objects
 * reachable while the managed peer still needs them.
 */
package mono.com.visa.mobileEnablement.pushProvisioning;

public class VisaPushProvisioningListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
{
	/**
	 * Newline-separated table with one entry per native method. Each entry joins four parts with
	 * colons: the Java method name, its JNI signature, the name of the managed handler getter, and
	 * the managed type and assembly that own that getter. The runtime reads this table to bind
	 * each n_ method, so every entry must match the declared native method's name and signature
	 * exactly.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_cardProvisioningFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetCardProvisioningFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_cardProvisioningSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPCardProvisioningResponse;)V:GetCardProvisioningSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPCardProvisioningResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_initializationFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetInitializationFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_initializationSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPInitResponse;)V:GetInitializationSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPInitResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_supportedWalletFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetSupportedWalletFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_supportedWalletSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPSupportedWalletResponse;)V:GetSupportedWalletSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPSupportedWalletResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		// Runs once, when the class is initialised, so the native methods are bound before any
		// callback can reach them. The first string names the managed implementor type and its
		// assembly.
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerImplementor, PushProvAndroidBindingLib", VisaPushProvisioningListenerImplementor.class, __md_methods);
	}


	public VisaPushProvisioningListenerImplementor ()
	{
		// Only an object of exactly this class activates the managed implementor type here; for a
		// subclass instance this call is skipped. The empty signature and empty argument array
		// match this no-argument constructor.
		if (getClass () == VisaPushProvisioningListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Does no checks of its own, so the managed handler receives exactly what the caller passed,
	 * nulls included. The other five callbacks forward their arguments the same way.
	 */
	public void cardProvisioningFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1)
	{
		n_cardProvisioningFailure (p0, p1);
	}

	/**
	 * Has no Java body; the call is resolved through the table entry with the same name and
	 * signature.
	 */
	private native void n_cardProvisioningFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1);


	public void cardProvisioningSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse p1)
	{
		n_cardProvisioningSuccess (p0, p1);
	}

	private native void n_cardProvisioningSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse p1);


	public void initializationFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1)
	{
		n_initializationFailure (p0, p1);
	}

	private native void n_initializationFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1);


	public void initializationSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse p1)
	{
		n_initializationSuccess (p0, p1);
	}

	private native void n_initializationSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse p1);


	public void supportedWalletFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1)
	{
		n_supportedWalletFailure (p0, p1);
	}

	private native void n_supportedWalletFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1);


	/**
	 * Forwards the interface object and the supported-wallet response unchanged.
	 */
	public void supportedWalletSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse p1)
	{
		n_supportedWalletSuccess (p0, p1);
	}

	private native void n_supportedWalletSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse p1);

	/**
	 * Stays null until the first reference is added, so an instance that never receives one
	 * allocates no list.
	 */
	private java.util.ArrayList refList;
	/**
	 * Each call appends, duplicates included, so the object stays strongly reachable from this
	 * Java peer until the references are cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; if no reference was ever added, this does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
