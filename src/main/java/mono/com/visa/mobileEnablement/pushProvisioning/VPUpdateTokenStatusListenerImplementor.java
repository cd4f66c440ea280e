/*
 * Routes the result of a token-status update from a Java-side push provisioning listener into
 * managed .NET code. Registration in the static initializer binds two native methods to managed
 * handlers. The constructor activates the managed peer for exact instances of this class. Unlike
 * the other callbacks, success here carries only the provisioning interface and no response
 * object. The reference list gives the managed side a place to pin objects.
 */
package mono.com.visa.mobileEnablement.pushProvisioning;

public class VPUpdateTokenStatusListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_updateTokenStatusFailure:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;Lcom/pelvinex/mobileEnablement/pushProvisioning/VPError;)V:GetUpdateTokenStatusFailure_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Lcom_pelvinex_mobileEnablement_pushProvisioning_VPError_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVPUpdateTokenStatusListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_updateTokenStatusSuccess:(Lcom/pelvinex/mobileEnablement/pushProvisioning/VisaPushProvisioningInterface;)V:GetUpdateTokenStatusSuccess_Lcom_pelvinex_mobileEnablement_pushProvisioning_VisaPushProvisioningInterface_Handler:Com.Visa.MobileEnablement.PushProvisioning.IVPUpdateTokenStatusListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.PushProvisioning.IVPUpdateTokenStatusListenerImplementor, PushProvAndroidBindingLib", VPUpdateTokenStatusListenerImplementor.class, __md_methods);
	}


	public VPUpdateTokenStatusListenerImplementor ()
	{
		super ();
		if (getClass () == VPUpdateTokenStatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.PushProvisioning.IVPUpdateTokenStatusListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void updateTokenStatusFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1)
	{
		n_updateTokenStatusFailure (p0, p1);
	}

	private native void n_updateTokenStatusFailure (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0, com.pelvinex.mobileEnablement.pushProvisioning.VPError p1);


	public void updateTokenStatusSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0)
	{
		// Only the interface is passed, so a handler that needs details of the update cannot get
		// them from this call.
		n_updateTokenStatusSuccess (p0);
	}

	private native void n_updateTokenStatusSuccess (com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first call. Later calls append, so the same object added twice is
	 * held twice.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing before anything was added does nothing. Clearing after adds keeps the emptied
		// list allocated for reuse.
		if (refList != null)
			refList.clear ();
	}
}
