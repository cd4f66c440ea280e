/*
 * Lets managed code on the Mono runtime receive the two initialisation callbacks for the token
 * lifecycle feature as a Java listener. Registration in the static block binds both native methods
 * before first use, and the constructor attaches a managed peer. Each callback forwards its
 * interface object and its result or error unchanged to the bound managed handler.
 */
package mono.com.visa.mobileEnablement.tlcmFeature;

public class VTLInitialisationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.mobileEnablement.tlcmFeature.VTLInitialisationListener
{
	/**
	 * Two colon-separated entries, one per native method: the name, the JNI signature, the handler
	 * getter, and the owning managed type and assembly. Both entries must stay in step with the
	 * native declarations below.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_initialisationFailure:(Lcom/pelvinex/mobileEnablement/tlcmFeature/VisaTLCMInterface;Lcom/pelvinex/mobileEnablement/tlcmFeature/model/VTLError;)V:GetInitialisationFailure_Lcom_pelvinex_mobileEnablement_tlcmFeature_VisaTLCMInterface_Lcom_pelvinex_mobileEnablement_tlcmFeature_model_VTLError_Handler:Com.Visa.MobileEnablement.TlcmFeature.IVTLInitialisationListenerInvoker, PushProvAndroidBindingLib\n" +
			"n_initialisationSuccess:(Lcom/pelvinex/mobileEnablement/tlcmFeature/VisaTLCMInterface;Lcom/pelvinex/mobileEnablement/tlcmFeature/model/VTLInitResponse;)V:GetInitialisationSuccess_Lcom_pelvinex_mobileEnablement_tlcmFeature_VisaTLCMInterface_Lcom_pelvinex_mobileEnablement_tlcmFeature_model_VTLInitResponse_Handler:Com.Visa.MobileEnablement.TlcmFeature.IVTLInitialisationListenerInvoker, PushProvAndroidBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Visa.MobileEnablement.TlcmFeature.IVTLInitialisationListenerImplementor, PushProvAndroidBindingLib", VTLInitialisationListenerImplementor.class, __md_methods);
	}


	public VTLInitialisationListenerImplementor ()
	{
		// Activation runs only when the object is exactly this class, not a subclass, and uses no
		// constructor arguments.
		if (getClass () == VTLInitialisationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Visa.MobileEnablement.TlcmFeature.IVTLInitialisationListenerImplementor, PushProvAndroidBindingLib", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Passes the error through without inspecting it, null included.
	 */
	public void initialisationFailure (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError p1)
	{
		n_initialisationFailure (p0, p1);
	}

	private native void n_initialisationFailure (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError p1);


	public void initialisationSuccess (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLInitResponse p1)
	{
		n_initialisationSuccess (p0, p1);
	}

	private native void n_initialisationSuccess (com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface p0, com.pelvinex.mobileEnablement.tlcmFeature.model.VTLInitResponse p1);

	private java.util.ArrayList refList;
	/**
	 * Each call appends the object, duplicates included, and keeps it reachable until
	 * monodroidClearReferences empties the list.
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
