/*
 * Supplies a PagerAdapter whose getCount, instantiateItem, destroyItem and isViewFromObject all
 * pass to native methods, which are bound to managed handlers when the class loads. ViewPager
 * calls these to learn how many pages there are and to add, remove and match page views. One
 * constructor passes an array of Views to the managed peer and the other passes nothing. Both
 * activate the peer only for this exact class.
 */
package components.droid.controlhelpers.paging;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class StaticPagerAdapter
        extends PagerAdapter
        implements
        IGCUserPeer {
    /** @hide */
    public static final String __md_methods;

    private ArrayList refList;

    /**
     * Only the managed peer receives the array, typed as Android.Views.View[]. The Java super
     * constructor never sees it.
     */
    public StaticPagerAdapter(android.view.View[] p0) {
        super();
        if (getClass() == StaticPagerAdapter.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.StaticPagerAdapter, Components.Droid",
                    "Android.Views.View[], Mono.Android",
                    this,
                    new java.lang.Object[] {p0});
        }
    }

    public StaticPagerAdapter() {
        super();
        if (getClass() == StaticPagerAdapter.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.Paging.StaticPagerAdapter, Components.Droid",
                    "",
                    this,
                    new java.lang.Object[] {});
        }
    }

    public int getCount() {
        return n_getCount();
    }

    private native int n_getCount();

    /**
     * ViewPager later hands the returned key back to destroyItem and isViewFromObject, so the
     * managed handlers for those methods must agree on what the key is.
     */
    public java.lang.Object instantiateItem(android.view.ViewGroup arg0, int arg1) {
        return n_instantiateItem(arg0, arg1);
    }

    private native java.lang.Object n_instantiateItem(android.view.ViewGroup arg0, int arg1);

    public void destroyItem(android.view.ViewGroup arg0, int arg1, java.lang.Object arg2) {
        n_destroyItem(arg0, arg1, arg2);
    }

    private native void n_destroyItem(android.view.ViewGroup arg0, int arg1, java.lang.Object arg2);

    public boolean isViewFromObject(android.view.View arg0, java.lang.Object arg1) {
        return n_isViewFromObject(arg0, arg1);
    }

    private native boolean n_isViewFromObject(android.view.View arg0, java.lang.Object arg1);

    static {
        // The entries are native name, JNI signature and handler getter, one per line. No invoker
        // type follows, because these override methods of the PagerAdapter class rather than an
        // interface.
        __md_methods = "n_getCount:()I:GetGetCountHandler\nn_instantiateItem:(Landroid/view/ViewGroup;I)Ljava/lang/Object;:GetInstantiateItem_Landroid_view_ViewGroup_IHandler\nn_destroyItem:(Landroid/view/ViewGroup;ILjava/lang/Object;)V:GetDestroyItem_Landroid_view_ViewGroup_ILjava_lang_Object_Handler\nn_isViewFromObject:(Landroid/view/View;Ljava/lang/Object;)Z:GetIsViewFromObject_Landroid_view_View_Ljava_lang_Object_Handler\n";
        mono.android.Runtime.register("Components.Droid.ControlHelpers.Paging.StaticPagerAdapter, Components.Droid", StaticPagerAdapter.class, __md_methods);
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
