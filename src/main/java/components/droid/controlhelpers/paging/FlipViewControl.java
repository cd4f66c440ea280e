/*
 * Lets a managed .NET type stand behind a ViewPager. The two constructors mirror ViewPager's and
 * then activate the managed peer with the same arguments, but only for this exact class. No
 * methods are forwarded, so paging on the Java side is plain ViewPager behavior. The static
 * initializer only registers the type, and the reference methods keep objects the managed side
 * asks for reachable from this view.
 */
package components.droid.controlhelpers.paging;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class FlipViewControl
        extends ViewPager
        implements
        IGCUserPeer {
    /** @hide */
    public static final String __md_methods;

    private ArrayList refList;

    public FlipViewControl(android.content.Context p0) {
        super(p0);
        // A subclass supplies its own activation, so this test keeps a second managed peer from
        // being made.
        if (getClass() == FlipViewControl.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.FlipViewControl, Components.Droid",
                    "Android.Content.Context, Mono.Android",
                    this,
                    new java.lang.Object[] {p0});
        }
    }

    public FlipViewControl(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
        if (getClass() == FlipViewControl.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.FlipViewControl, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android",
                    this,
                    new java.lang.Object[] {p0, p1});
        }
    }

    static {
        __md_methods = "";
        mono.android.Runtime.register("Components.Droid.ControlHelpers.Paging.FlipViewControl, Components.Droid", FlipViewControl.class, __md_methods);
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
