/*
 * Exposes a biometric prompt authentication callback to the platform, and passes each of its three
 * outcomes (success, failure and error) straight to a native method bound to a managed handler.
 * The static block registers those bindings before any instance exists. The constructor then
 * creates the matching managed object, and the reference list keeps Java objects reachable for
 * that object.
 */
package expenses.core.platforms.android.features.biometrics.callbacks;

public class BiometricAuthCallback
	extends android.hardware.biometrics.BiometricPrompt.AuthenticationCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Binds the native callbacks below to their managed handlers in the Mono runtime
	static {
		// Each entry reads native name, JNI signature and handler getter, and ends in a newline;
		// for example (ILjava/lang/CharSequence;)V takes an int and a CharSequence and returns
		// void.
		__md_methods = 
			"n_onAuthenticationSucceeded:(Landroid/hardware/biometrics/BiometricPrompt$AuthenticationResult;)V:GetOnAuthenticationSucceeded_Landroid_hardware_biometrics_BiometricPrompt_AuthenticationResult_Handler\n" +
			"n_onAuthenticationFailed:()V:GetOnAuthenticationFailedHandler\n" +
			"n_onAuthenticationError:(ILjava/lang/CharSequence;)V:GetOnAuthenticationError_ILjava_lang_CharSequence_Handler\n" +
			"";
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Features.Biometrics.Callbacks.BiometricAuthCallback, ING.Android", BiometricAuthCallback.class, __md_methods);
	}


	public BiometricAuthCallback ()
	{
		super ();
		// Only the exact class activates here, so a Java subclass can activate its own managed
		// type instead of getting a second peer.
		if (getClass () == BiometricAuthCallback.class) {
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Features.Biometrics.Callbacks.BiometricAuthCallback, ING.Android", "", this, new java.lang.Object[] {  });
		}
	}

	public void onAuthenticationSucceeded (android.hardware.biometrics.BiometricPrompt.AuthenticationResult result)
	{
		n_onAuthenticationSucceeded (result);
	}

	private native void n_onAuthenticationSucceeded (android.hardware.biometrics.BiometricPrompt.AuthenticationResult result);


	public void onAuthenticationFailed ()
	{
		n_onAuthenticationFailed ();
	}

	private native void n_onAuthenticationFailed ();


	public void onAuthenticationError (int errorCode, java.lang.CharSequence errorMessage)
	{
		n_onAuthenticationError (errorCode, errorMessage);
	}

	private native void n_onAuthenticationError (int errorCode, java.lang.CharSequence errorMessage);

	// Java objects kept alive on behalf of the managed peer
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
