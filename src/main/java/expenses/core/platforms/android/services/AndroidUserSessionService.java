/*
 * Supplies session and device details to Java callers: API URLs, app and OS identity, the token,
 * and whether that token has expired. Every getter forwards straight to a private native
 * counterpart. The static initializer must register the class before any native method runs,
 * because that registration binds each n_ method listed in __md_methods. Construction activates
 * the managed instance, and refList keeps added objects reachable until monodroidClearReferences
 * empties it.
 */
package expenses.core.platforms.android.services;

public class AndroidUserSessionService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.sce.common.interfaces.UserSessionService
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are fourteen entries, one for each native getter, and the list and the native
		// declarations must stay in step. Each descriptor matches its declaration:
		// n_getHasTokenExpired is listed as ()Z for its boolean return, and the rest end in
		// Ljava/lang/String; for a String result.
		__md_methods = 
			"n_getApiUrl:()Ljava/lang/String;:GetGetApiUrlHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getApiUrlv3:()Ljava/lang/String;:GetGetApiUrlv3Handler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getAppIdentifier:()Ljava/lang/String;:GetGetAppIdentifierHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getAppPackage:()Ljava/lang/String;:GetGetAppPackageHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getAppVersion:()Ljava/lang/String;:GetGetAppVersionHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getAppVersionMajor:()Ljava/lang/String;:GetGetAppVersionMajorHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getDeviceName:()Ljava/lang/String;:GetGetDeviceNameHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getHasTokenExpired:()Z:GetGetHasTokenExpiredHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getManufacturer:()Ljava/lang/String;:GetGetManufacturerHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getModel:()Ljava/lang/String;:GetGetModelHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getOs:()Ljava/lang/String;:GetGetOsHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getOsVersionName:()Ljava/lang/String;:GetGetOsVersionNameHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getOsVersionNumber:()Ljava/lang/String;:GetGetOsVersionNumberHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"n_getToken:()Ljava/lang/String;:GetGetTokenHandler:Com.Visa.Sce.Common.Interfaces.IUserSessionServiceInvoker, AndroidNativeBindingLibrary\n" +
			"";
		// This runs once, when the class loads, so the bindings exist before any instance is
		// created or any getter is called.
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Services.AndroidUserSessionService, ING.Android", AndroidUserSessionService.class, __md_methods);
	}


	public AndroidUserSessionService ()
	{
		super ();
		// Activation runs only when the object is exactly this class and not a subclass. It passes
		// an empty signature string and an empty argument array.
		if (getClass () == AndroidUserSessionService.class)
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Services.AndroidUserSessionService, ING.Android", "", this, new java.lang.Object[] {  });
	}


	public java.lang.String getApiUrl ()
	{
		return n_getApiUrl ();
	}

	private native java.lang.String n_getApiUrl ();


	public java.lang.String getApiUrlv3 ()
	{
		return n_getApiUrlv3 ();
	}

	private native java.lang.String n_getApiUrlv3 ();


	public java.lang.String getAppIdentifier ()
	{
		return n_getAppIdentifier ();
	}

	private native java.lang.String n_getAppIdentifier ();


	public java.lang.String getAppPackage ()
	{
		return n_getAppPackage ();
	}

	private native java.lang.String n_getAppPackage ();


	public java.lang.String getAppVersion ()
	{
		return n_getAppVersion ();
	}

	private native java.lang.String n_getAppVersion ();


	public java.lang.String getAppVersionMajor ()
	{
		return n_getAppVersionMajor ();
	}

	private native java.lang.String n_getAppVersionMajor ();


	public java.lang.String getDeviceName ()
	{
		return n_getDeviceName ();
	}

	private native java.lang.String n_getDeviceName ();


	/**
	 * This is the only getter that returns a primitive, so its result can never be null, unlike
	 * the String getters.
	 */
	public boolean getHasTokenExpired ()
	{
		return n_getHasTokenExpired ();
	}

	private native boolean n_getHasTokenExpired ();


	public java.lang.String getManufacturer ()
	{
		return n_getManufacturer ();
	}

	private native java.lang.String n_getManufacturer ();


	public java.lang.String getModel ()
	{
		return n_getModel ();
	}

	private native java.lang.String n_getModel ();


	public java.lang.String getOs ()
	{
		return n_getOs ();
	}

	private native java.lang.String n_getOs ();


	public java.lang.String getOsVersionName ()
	{
		return n_getOsVersionName ();
	}

	private native java.lang.String n_getOsVersionName ();


	public java.lang.String getOsVersionNumber ()
	{
		return n_getOsVersionNumber ();
	}

	private native java.lang.String n_getOsVersionNumber ();


	public java.lang.String getToken ()
	{
		return n_getToken ();
	}

	private native java.lang.String n_getToken ();

	/**
	 * The list is created on the first add, so an instance that never receives a reference never
	 * allocates it.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list but keeps it allocated for later adds. The null check makes a call
	 * before any add do nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
