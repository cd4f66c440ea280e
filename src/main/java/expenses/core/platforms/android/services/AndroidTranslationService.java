/*
 * Exposes a string translation call to Java callers by forwarding Translate, with its two strings
 * and a map, to a native method that is bound when the class loads. The static initializer
 * registers the class and its method table with the Mono runtime. The constructor activates the
 * matching managed instance, and refList holds references for that instance until they are
 * cleared.
 */
package expenses.core.platforms.android.services;

public class AndroidTranslationService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.sce.common.interfaces.TranslationService
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry pairs a native method name and its JVM descriptor with a
		// handler name, so this entry must match n_Translate's parameters and return type exactly.
		__md_methods = 
			"n_Translate:(Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;)Ljava/lang/String;:GetTranslate_Ljava_lang_String_Ljava_util_Map_Ljava_lang_String_Handler:Com.Visa.Sce.Common.Interfaces.ITranslationServiceInvoker, AndroidNativeBindingLibrary\n" +
			"";
		mono.android.Runtime.register ("Expenses.Core.Platforms.Android.Services.AndroidTranslationService, ING.Android", AndroidTranslationService.class, __md_methods);
	}


	public AndroidTranslationService ()
	{
		super ();
		if (getClass () == AndroidTranslationService.class)
			mono.android.TypeManager.Activate ("Expenses.Core.Platforms.Android.Services.AndroidTranslationService, ING.Android", "", this, new java.lang.Object[] {  });
	}


	public java.lang.String Translate (java.lang.String p0, java.util.Map p1, java.lang.String p2)
	{
		return n_Translate (p0, p1, p2);
	}

	private native java.lang.String n_Translate (java.lang.String p0, java.util.Map p1, java.lang.String p2);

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
