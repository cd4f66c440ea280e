/*
 * Routes approval-detail events from Java into a managed implementation. Each public method
 * forwards its arguments unchanged to a native method, and the managed side supplies the
 * behaviour. The static block must bind those native methods through Mono runtime registration
 * before any instance forwards a call. Either constructor then activates the managed peer, with or
 * without a context and list type. Like the other callbacks, refList keeps runtime-supplied
 * references alive for as long as the instance needs them.
 */
package unnamed;

public class ApprovalDetailCallbackImpl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pelvinex.sce.approvals.shared.interfaces.ApprovalDetailCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// Six entries, one per forwarded callback; every JNI signature here must match the
		// parameter list of its private native method below, or binding that method fails.
		__md_methods = 
			"n_launchInAppReview:()V:GetLaunchInAppReviewHandler:Com.Visa.Sce.Approvals.Shared.Interfaces.IApprovalDetailCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_manageTransactionStatusChange:(Ljava/lang/String;Z)V:GetManageTransactionStatusChange_Ljava_lang_String_ZHandler:Com.Visa.Sce.Approvals.Shared.Interfaces.IApprovalDetailCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_onAttachmentClick:(Ljava/util/List;I)V:GetOnAttachmentClick_Ljava_util_List_IHandler:Com.Visa.Sce.Approvals.Shared.Interfaces.IApprovalDetailCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_onTransactionDeclined:(Ljava/lang/String;II)V:GetOnTransactionDeclined_Ljava_lang_String_IIHandler:Com.Visa.Sce.Approvals.Shared.Interfaces.IApprovalDetailCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_onViewSpendWizardClick:(Ljava/lang/String;Ljava/lang/String;Lcom/pelvinex/sce/approvals/shared/model/LinkedSpendWizard;Ljava/lang/Runnable;)V:GetOnViewSpendWizardClick_Ljava_lang_String_Ljava_lang_String_Lcom_pelvinex_sce_approvals_shared_model_LinkedSpendWizard_Ljava_lang_Runnable_Handler:Com.Visa.Sce.Approvals.Shared.Interfaces.IApprovalDetailCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"n_viewCommentsPage:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Integer;Ljava/lang/String;Ljava/lang/Integer;Z)V:GetViewCommentsPage_Ljava_lang_String_Ljava_lang_String_Ljava_lang_Integer_Ljava_lang_String_Ljava_lang_Integer_ZHandler:Com.Visa.Sce.Approvals.Shared.Interfaces.IApprovalDetailCallbackInvoker, AndroidNativeBindingLibrary\n" +
			"";
		// The first argument names the managed type and assembly this Java class pairs with; the
		// constructors pass the same name to Activate.
		mono.android.Runtime.register ("ApprovalDetailCallbackImpl, ING.Android", ApprovalDetailCallbackImpl.class, __md_methods);
	}


	public ApprovalDetailCallbackImpl ()
	{
		super ();
		// The no-argument form activates the managed peer with an empty argument array, so no
		// state reaches it through construction.
		if (getClass () == ApprovalDetailCallbackImpl.class)
			mono.android.TypeManager.Activate ("ApprovalDetailCallbackImpl, ING.Android", "", this, new java.lang.Object[] {  });
	}


	public ApprovalDetailCallbackImpl (android.content.Context p0, com.pelvinex.sce.approvals.shared.model.ApprovalListType p1)
	{
		super ();
		// The type list names Context and then ApprovalListType, matching the order of p0 and p1
		// in the argument array, so the managed constructor receives them in that order.
		if (getClass () == ApprovalDetailCallbackImpl.class)
			mono.android.TypeManager.Activate ("ApprovalDetailCallbackImpl, ING.Android", "Android.Content.Context, Mono.Android:Com.Visa.Sce.Approvals.Shared.Model.ApprovalListType, AndroidNativeBindingLibrary", this, new java.lang.Object[] { p0, p1 });
	}


	public void launchInAppReview ()
	{
		n_launchInAppReview ();
	}

	private native void n_launchInAppReview ();


	/**
	 * The string and boolean go through as given; this side adds no null check or validation.
	 */
	public void manageTransactionStatusChange (java.lang.String p0, boolean p1)
	{
		n_manageTransactionStatusChange (p0, p1);
	}

	private native void n_manageTransactionStatusChange (java.lang.String p0, boolean p1);


	/**
	 * The list is passed by reference together with the int, so the managed handler works on the
	 * caller's list object.
	 */
	public void onAttachmentClick (java.util.List p0, int p1)
	{
		n_onAttachmentClick (p0, p1);
	}

	private native void n_onAttachmentClick (java.util.List p0, int p1);


	public void onTransactionDeclined (java.lang.String p0, int p1, int p2)
	{
		n_onTransactionDeclined (p0, p1, p2);
	}

	private native void n_onTransactionDeclined (java.lang.String p0, int p1, int p2);


	/**
	 * The Runnable p3 goes to the managed side unchanged; whether and when it runs is decided
	 * there.
	 */
	public void onViewSpendWizardClick (java.lang.String p0, java.lang.String p1, com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard p2, java.lang.Runnable p3)
	{
		n_onViewSpendWizardClick (p0, p1, p2, p3);
	}

	private native void n_onViewSpendWizardClick (java.lang.String p0, java.lang.String p1, com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard p2, java.lang.Runnable p3);


	/**
	 * p2 and p4 are boxed Integers and may be null; they pass through unchanged, so unboxing them
	 * on either side would throw.
	 */
	public void viewCommentsPage (java.lang.String p0, java.lang.String p1, java.lang.Integer p2, java.lang.String p3, java.lang.Integer p4, boolean p5)
	{
		n_viewCommentsPage (p0, p1, p2, p3, p4, p5);
	}

	private native void n_viewCommentsPage (java.lang.String p0, java.lang.String p1, java.lang.Integer p2, java.lang.String p3, java.lang.Integer p4, boolean p5);

	private java.util.ArrayList refList;
	/**
	 * Adding the same object twice stores it twice, and clearing later drops every stored copy at
	 * once.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated, and a null list means nothing was ever
		// added.
		if (refList != null)
			refList.clear ();
	}
}
