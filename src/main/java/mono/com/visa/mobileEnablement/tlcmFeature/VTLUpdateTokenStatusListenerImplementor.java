/*
 * Lets managed code on the Mono runtime receive token-status update results as a Java listener.
 * Registration in the static block binds both native methods, and the constructor attaches a
 * managed peer. Unlike the other listeners, the success callback carries only the interface
 * object, while the failure callback adds an error.
 */
package mono.com.visa.mobileEnablement.tlcmFeature;

public class VTLUpdateTokenStatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
{
	/**
	 * Two colon-joined entries: the name, the JNI signature, the handler getter, and the managed
	 * type and assembly. The success entry's signature takes a single argument, matching its
	 * one-parameter native method.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_updateTokenStatusFailure:(Lcom/pelvinex/mobileEnablement/tlcmFeature/VisaTLCMInterface;Lcom/pelvinex/mobileEnablement/tlcmFeature/model/VTLError;)V:GetUpdateTokenStatusFailure_Lcom_pelvinex_mobileEnablement_tlcmFeature_VisaTLCMInterface_Lcom_pelvinex_mobileEnablement_tlcmFeature_model_VTLError_Handler:Com.Visa.MobileEnablement.TlcmFeature.IVTLUpdateTokenStatusListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_updateTokenStatusSuccess:(Lcom/pelvinex/mobileEnablement/tlcmFeature/VisaTLCMInterface;)V:GetUpdateTokenStatusSuccess_Lcom_pelvinex_mobileEnablement_tlcmFeature_VisaTLCMInterface_Handler:Com.Visa.MobileEnablement.TlcmFeature.IVTLUpdateTokenStatusListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.TlcmFeature.IVTLUpdateTokenStatusListenerImplementor, PushProvAndroidBindingLib", VTLUpdateTokenStatusListenerImplementor.class, __md_methods);
	}


	public VTLUpdateTokenStatusListenerImplementor ()
	{
		// Activation is limited to exact instances of this class and passes an empty argument
		// list.
		if (getClass () == VTLUpdateTokenStatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.TlcmFeature.IVTLUpdateTokenStatusListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void updateTokenStatusFailure (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError p1)
	{
		n_updateTokenStatusFailure (p0, p1);
	}

	private native void n_updateTokenStatusFailure (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError p1);


	/**
	 * Forwards only the interface object, because this signature has no response argument.
	 */
	public void updateTokenStatusSuccess (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0)
	{
		n_updateTokenStatusSuccess (p0);
	}

	private native void n_updateTokenStatusSuccess (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0);

	private java.util.ArrayList refList;
	/**
	 * Appends without checking for duplicates, keeping each object reachable until the references
	 * are cleared.
	 */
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
