/*
 * Processes work queued through JobIntentService by handing each Intent from onHandleWork to a
 * native handler, on the worker thread that the base class supplies. The class binds
 * n_onHandleWork when it loads, and construction activates the managed instance.
 */
package expenses.core.platforms.android.services;

public class BackgroundUploadService
	extends androidx.core.app.JobIntentService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onHandleWork:(Landroid/content/Intent;)V:GetOnHandleWork_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Services.BackgroundUploadService, ING.Android", BackgroundUploadService.class, __md_methods);
	}


	public BackgroundUploadService ()
	{
		super ();
		if (getClass () == BackgroundUploadService.class)
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Services.BackgroundUploadService, ING.Android", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The native handler finishes with the Intent before this method returns. JobIntentService
	 * treats that return as the completion of the work item.
	 */
	public void onHandleWork (android.content.Intent p0)
	{
		n_onHandleWork (p0);
	}

	private native void n_onHandleWork (android.content.Intent p0);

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
