/*
 * Defines a View whose sizing and drawing come from managed code. getSuggestedMinimumHeight,
 * onMeasure and onDraw each pass straight to a native method, which the static initializer binds
 * to a managed handler when the class loads. The four constructors mirror View's and activate the
 * managed peer only for this exact class. refList keeps objects the managed side asks this view to
 * hold.
 */
package components.droid.controlhelpers.paging;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class PagerControl
        extends android.view.View
        implements
        IGCUserPeer {
    /** @hide */
    public static final String __md_methods;

    private ArrayList refList;

    public PagerControl(android.content.Context p0, android.util.AttributeSet p1, int p2, int p3) {
        super(p0, p1, p2, p3);
        // Subclasses carry out their own activation, so this test keeps a second managed peer from
        // being made.
        if (getClass() == PagerControl.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.PagerControl, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2, p3});
        }
    }

    public PagerControl(android.content.Context p0, android.util.AttributeSet p1, int p2) {
        super(p0, p1, p2);
        if (getClass() == PagerControl.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.PagerControl, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2});
        }
    }

    public PagerControl(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
        if (getClass() == PagerControl.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.PagerControl, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android",
                    this,
                    new java.lang.Object[] {p0, p1});
        }
    }

    public PagerControl(android.content.Context p0) {
        super(p0);
        if (getClass() == PagerControl.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.PagerControl, Components.Droid",
                    "Android.Content.Context, Mono.Android",
                    this,
                    new java.lang.Object[] {p0});
        }
    }

    /**
     * The result is whatever the managed handler returns. There is no fallback to View's own
     * value.
     */
    public int getSuggestedMinimumHeight() {
        return n_getSuggestedMinimumHeight();
    }

    private native int n_getSuggestedMinimumHeight();

    /**
     * The two ints are the width and height MeasureSpecs from the parent. View requires a measured
     * size to be set through setMeasuredDimension during this call, and nothing here calls super.
     * So the managed handler must set that size, or measuring fails.
     */
    public void onMeasure(int arg0, int arg1) {
        n_onMeasure(arg0, arg1);
    }

    private native void n_onMeasure(int arg0, int arg1);

    /**
     * super.onDraw is not called here, so all drawing depends on the managed handler.
     */
    public void onDraw(android.graphics.Canvas arg0) {
        n_onDraw(arg0);
    }

    private native void n_onDraw(android.graphics.Canvas arg0);

    static {
        __md_methods = "n_getSuggestedMinimumHeight:()I:GetGetSuggestedMinimumHeightHandler\nn_onMeasure:(II)V:GetOnMeasure_IIHandler\nn_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n";
        mono.android.Runtime.register("Components.Droid.ControlHelpers.Paging.PagerControl, Components.Droid", PagerControl.class, __md_methods);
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
