package expenses.core.platforms.android.features.wallet;

public class VisaPushProvisioningSdk
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
{
/** @hide */
	public static final String __md_methods;
	// Binds the native callbacks below to their managed handlers in the Mono runtime
	static {
		// Six entries, one per listener method; each gives the native name, JNI signature, handler
		// getter, and the invoker type and assembly used to find that getter, separated by colons
		// and ending in a newline; the trailing empty string adds nothing.
		__md_methods = 
			"n_cardProvisioningFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetCardProvisioningFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_cardProvisioningSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPCardProvisioningResponse;)V:GetCardProvisioningSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPCardProvisioningResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_initializationFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetInitializationFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_initializationSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPInitResponse;)V:GetInitializationSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPInitResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_supportedWalletFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetSupportedWalletFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_supportedWalletSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPSupportedWalletResponse;)V:GetSupportedWalletSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPSupportedWalletResponse_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVisaPushProvisioningListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		// Ties the managed type name to this class and its method table; it runs once at class
		// initialization, so the bindings exist before any callback can arrive.
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Features.Wallet.VisaPushProvisioningSdk, ING.Android", VisaPushProvisioningSdk.class, __md_methods);
	}


	public VisaPushProvisioningSdk ()
	{
		super ();
		// Activating only for the exact class lets a subclass bring its own managed type; the
		// empty signature string selects the managed no-argument constructor, matching the empty
		// argument array.
		if (getClass () == VisaPushProvisioningSdk.class) {
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Features.Wallet.VisaPushProvisioningSdk, ING.Android", "", this, new java.lang.Object[] {  });
		}
	}

	/**
	 * Failure callbacks carry a VPError in place of a response; the wrapper adds no checks, so
	 * null arguments reach the managed handler as they are.
	 */
	public void cardProvisioningFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPError error)
	{
		n_cardProvisioningFailure (provisioning, error);
	}

	private native void n_cardProvisioningFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPError error);


	/**
	 * Forwards the card provisioning response together with the interface that produced it;
	 * nothing is kept on the Java side.
	 */
	public void cardProvisioningSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse response)
	{
		n_cardProvisioningSuccess (provisioning, response);
	}

	private native void n_cardProvisioningSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse response);


	public void initializationFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPError error)
	{
		n_initializationFailure (provisioning, error);
	}

	private native void n_initializationFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPError error);


	/**
	 * Initialization success delivers a VPInitResponse; as with every callback here, the Java
	 * method returns as soon as the native call does.
	 */
	public void initializationSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse response)
	{
		n_initializationSuccess (provisioning, response);
	}

	private native void n_initializationSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse response);


	public void supportedWalletFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPError error)
	{
		n_supportedWalletFailure (provisioning, error);
	}

	private native void n_supportedWalletFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPError error);


	/**
	 * The supported-wallet result arrives as a VPSupportedWalletResponse and, like the others,
	 * goes to its handler on whatever thread the SDK calls from, since no thread switch happens
	 * here.
	 */
	public void supportedWalletSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse response)
	{
		n_supportedWalletSuccess (provisioning, response);
	}

	private native void n_supportedWalletSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface provisioning, com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse response);

	// Java objects kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use and appends without checking for duplicates, so an object
	 * added twice stays listed twice until cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, so a later add reuses it rather than making a new
	 * one; does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
