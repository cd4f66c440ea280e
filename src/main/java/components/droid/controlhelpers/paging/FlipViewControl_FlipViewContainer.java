/*
 * Lets the managed nested type FlipViewControl+FlipViewContainer stand behind a FrameLayout. The
 * managed name uses a plus sign where the Java class name uses an underscore. The four
 * constructors mirror FrameLayout's and activate the peer only for this exact class. The static
 * initializer binds n_addView when the class loads, and refList keeps objects the managed side
 * asks this container to hold. Only the one-argument addView is overridden, so the other addView
 * overloads stay FrameLayout's own.
 */
package components.droid.controlhelpers.paging;

import android.widget.FrameLayout;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class FlipViewControl_FlipViewContainer
        extends FrameLayout
        implements
        IGCUserPeer {
    /** @hide */
    public static final String __md_methods;

    /**
     * Null until monodroidAddReference first runs.
     */
    private ArrayList refList;

    public FlipViewControl_FlipViewContainer(android.content.Context p0, android.util.AttributeSet p1, int p2, int p3) {
        super(p0, p1, p2, p3);
        // Subclasses activate their own managed type, so skipping activation here avoids a
        // duplicate peer.
        if (getClass() == FlipViewControl_FlipViewContainer.class) {
            // The colon-separated type list must match the argument array in count and order. Here
            // there are four entries for four arguments.
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.FlipViewControl+FlipViewContainer, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2, p3});
        }
    }

    public FlipViewControl_FlipViewContainer(android.content.Context p0, android.util.AttributeSet p1, int p2) {
        super(p0, p1, p2);
        if (getClass() == FlipViewControl_FlipViewContainer.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.FlipViewControl+FlipViewContainer, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2});
        }
    }

    public FlipViewControl_FlipViewContainer(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
        if (getClass() == FlipViewControl_FlipViewContainer.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.FlipViewControl+FlipViewContainer, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android",
                    this,
                    new java.lang.Object[] {p0, p1});
        }
    }

    public FlipViewControl_FlipViewContainer(android.content.Context p0) {
        super(p0);
        if (getClass() == FlipViewControl_FlipViewContainer.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.FlipViewControl+FlipViewContainer, Components.Droid",
                    "Android.Content.Context, Mono.Android",
                    this,
                    new java.lang.Object[] {p0});
        }
    }

    /**
     * Nothing is done on the Java side before handing off. Whether the child is actually attached
     * depends entirely on the managed handler.
     */
    public void addView(android.view.View arg0) {
        n_addView(arg0);
    }

    private native void n_addView(android.view.View arg0);

    static {
        // There is one entry: the native name, a JNI signature that takes a View and returns void,
        // and the handler getter. Unlike the interface entry in the page transformer, no invoker
        // type follows it.
        __md_methods = "n_addView:(Landroid/view/View;)V:GetAddView_Landroid_view_View_Handler\n";
        mono.android.Runtime.register("Components.Droid.ControlHelpers.Paging.FlipViewControl+FlipViewContainer, Components.Droid", FlipViewControl_FlipViewContainer.class, __md_methods);
    }

    @Override
    public void monodroidAddReference(java.lang.Object obj) {
        if (refList == null) {
            refList = new java.util.ArrayList();
        }
        refList.add(obj);
    }

    @Override
    public void monodroidClearReferences() {
        if (refList != null) {
            refList.clear();
        }
    }
}
