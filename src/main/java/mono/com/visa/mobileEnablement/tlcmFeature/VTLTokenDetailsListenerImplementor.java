/*
 * Lets managed code on the Mono runtime receive the results of a token-details listing as a Java
 * listener. The static block registers the class and binds its two native methods before any
 * callback arrives. The constructor links each instance to a managed peer. Each callback passes
 * the interface object and the response or error straight to the managed side.
 */
package mono.com.visa.mobileEnablement.tlcmFeature;

public class VTLTokenDetailsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
{
	/**
	 * One line per native method, each giving the method name, the JNI signature, the handler
	 * getter, and the managed type and assembly. A renamed or re-typed native method needs its
	 * entry changed to match.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_listTokenDetailsFailure:(Lcom/pelvinex/mobileEnablement/tlcmFeature/VisaTLCMInterface;Lcom/pelvinex/mobileEnablement/tlcmFeature/model/VTLError;)V:GetListTokenDetailsFailure_Lcom_pelvinex_mobileEnablement_tlcmFeature_VisaTLCMInterface_Lcom_pelvinex_mobileEnablement_tlcmFeature_model_VTLError_Handler:Com.Visa.MobileEnablement.TlcmFeature.IVTLTokenDetailsListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_listTokenDetailsSuccess:(Lcom/pelvinex/mobileEnablement/tlcmFeature/VisaTLCMInterface;Lcom/pelvinex/mobileEnablement/tlcmFeature/model/VTLTokenDetailsResponse;)V:GetListTokenDetailsSuccess_Lcom_pelvinex_mobileEnablement_tlcmFeature_VisaTLCMInterface_Lcom_pelvinex_mobileEnablement_tlcmFeature_model_VTLTokenDetailsResponse_Handler:Com.Visa.MobileEnablement.TlcmFeature.IVTLTokenDetailsListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.TlcmFeature.IVTLTokenDetailsListenerImplementor, PushProvAndroidBindingLib", VTLTokenDetailsListenerImplementor.class, __md_methods);
	}


	public VTLTokenDetailsListenerImplementor ()
	{
		// Only an exact instance of this class triggers activation of the managed implementor; a
		// subclass skips this step.
		if (getClass () == VTLTokenDetailsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.TlcmFeature.IVTLTokenDetailsListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void listTokenDetailsFailure (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError p1)
	{
		n_listTokenDetailsFailure (p0, p1);
	}

	private native void n_listTokenDetailsFailure (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError p1);


	/**
	 * The token-details response reaches the managed handler unchanged and unchecked.
	 */
	public void listTokenDetailsSuccess (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse p1)
	{
		n_listTokenDetailsSuccess (p0, p1);
	}

	private native void n_listTokenDetailsSuccess (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse p1);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, and every added object, repeats included, stays reachable
	 * until the list is cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object for later reuse; if no reference was ever added, nothing
		// happens.
		if (refList != null)
			refList.clear ();
	}
}
