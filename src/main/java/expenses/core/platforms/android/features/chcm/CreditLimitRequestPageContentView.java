package expenses.core.platforms.android.features.chcm;

public class CreditLimitRequestPageContentView
	extends components.droid.features.shared.RelativeLayoutComponent_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers the managed type with the Mono runtime
	static {
		__md_methods = 
			"";
		// Registration runs once when the class initializes, before any constructor can activate.
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Features.Chcm.CreditLimitRequestPageContentView, ING.Android", CreditLimitRequestPageContentView.class, __md_methods);
	}


	public CreditLimitRequestPageContentView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		// The check skips activation for subclasses, which activate their own managed type, so one
		// Java object never gets two managed peers.
		if (getClass () == CreditLimitRequestPageContentView.class) {
			// The second string lists the managed parameter types with their assemblies, separated
			// by colons, in the order of the argument array; here its four entries match context,
			// attrs, defStyleAttr and defStyleRes.
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Features.Chcm.CreditLimitRequestPageContentView, ING.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
		}
	}


	public CreditLimitRequestPageContentView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == CreditLimitRequestPageContentView.class) {
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Features.Chcm.CreditLimitRequestPageContentView, ING.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public CreditLimitRequestPageContentView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CreditLimitRequestPageContentView.class) {
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Features.Chcm.CreditLimitRequestPageContentView, ING.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public CreditLimitRequestPageContentView (android.content.Context context)
	{
		super (context);
		if (getClass () == CreditLimitRequestPageContentView.class) {
			// The signature string selects which managed constructor runs, so each entry must
			// match the argument at the same position; here there is one entry for context.
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Features.Chcm.CreditLimitRequestPageContentView, ING.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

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
