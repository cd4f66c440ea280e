/*
 * Implements ViewPager.PageTransformer by handing each transformPage call to a managed
 * implementation. It does this through the native n_transformPage, which the static initializer
 * binds when the class loads. The constructor activates the managed peer only when the runtime
 * class is exactly this one.
 */
package components.droid.controlhelpers.paging;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class FlipPageTransformer
        implements
        IGCUserPeer,
        ViewPager.PageTransformer {
    /** @hide */
    public static final String __md_methods;

    private ArrayList refList;

    public FlipPageTransformer() {
        if (getClass() == FlipPageTransformer.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.FlipPageTransformer, Components.Droid",
                    "",
                    this,
                    new java.lang.Object[] {});
        }
    }

    public void transformPage(android.view.View arg0, float arg1) {
        n_transformPage(arg0, arg1);
    }

    private native void n_transformPage(android.view.View arg0, float arg1);

    static {
        // Each entry ends with a newline and lists the native method, its JNI signature and the
        // managed handler getter. Because transformPage belongs to an interface, the entry also
        // names the invoker type used to dispatch it.
        __md_methods = "n_transformPage:(Landroid/view/View;F)V:GetTransformPage_Landroid_view_View_FHandler:AndroidX.ViewPager.Widget.ViewPager/IPageTransformerInvoker, Xamarin.AndroidX.ViewPager\n";
        mono.android.Runtime.register("Components.Droid.ControlHelpers.Paging.FlipPageTransformer, Components.Droid", FlipPageTransformer.class, __md_methods);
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
