/*
 * Links an Android RelativeLayout to its managed counterpart type in the Mono runtime. Loading the
 * class registers it with mono.android.Runtime. Each constructor runs the matching RelativeLayout
 * constructor. Then, for an instance of exactly this class, it asks TypeManager to create the
 * managed object with the same arguments. The two monodroid methods keep a Java-side list of the
 * objects passed in through IGCUserPeer and empty it on request.
 */
package components.droid.features.shared;

import android.widget.RelativeLayout;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Java-side peer of the managed generic RelativeLayoutComponent`1, the base of the app's page content
 * views. It routes no methods, so apart from creating the peer all behaviour is plain RelativeLayout.
 */
public class RelativeLayoutComponent_1
        extends RelativeLayout
        implements
        IGCUserPeer {
    /** @hide */
    public static final String __md_methods;

    /**
     * Stays null until the first monodroidAddReference call, so an instance that never receives a
     * reference allocates no list.
     */
    private ArrayList refList;

    public RelativeLayoutComponent_1(android.content.Context p0) {
        super(p0);
        // A subclass (a page content view) skips this, so the peer is activated once, for the most
        // derived type.
        if (getClass() == RelativeLayoutComponent_1.class) {
            TypeManager.Activate(
                    "Components.Droid.Features.Shared.RelativeLayoutComponent`1, Components.Droid",
                    "Android.Content.Context, Mono.Android",
                    this,
                    new java.lang.Object[] {p0});
        }
    }

    /**
     * The signature string lists one assembly-qualified type per parameter, joined by ':'. These
     * two parameters give two entries, in the same order as the Object array.
     */
    public RelativeLayoutComponent_1(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
        if (getClass() == RelativeLayoutComponent_1.class) {
            TypeManager.Activate(
                    "Components.Droid.Features.Shared.RelativeLayoutComponent`1, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android",
                    this,
                    new java.lang.Object[] {p0, p1});
        }
    }

    public RelativeLayoutComponent_1(android.content.Context p0, android.util.AttributeSet p1, int p2) {
        super(p0, p1, p2);
        if (getClass() == RelativeLayoutComponent_1.class) {
            TypeManager.Activate(
                    "Components.Droid.Features.Shared.RelativeLayoutComponent`1, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2});
        }
    }

    /**
     * System.Int32 appears twice in this signature, once for each of p2 and p3.
     */
    public RelativeLayoutComponent_1(android.content.Context p0, android.util.AttributeSet p1, int p2, int p3) {
        super(p0, p1, p2, p3);
        if (getClass() == RelativeLayoutComponent_1.class) {
            TypeManager.Activate(
                    "Components.Droid.Features.Shared.RelativeLayoutComponent`1, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2, p3});
        }
    }

    static {
        __md_methods = "";
        // Runs once when the class is loaded, so the type is registered before any constructor can
        // call TypeManager.Activate.
        mono.android.Runtime.register("Components.Droid.Features.Shared.RelativeLayoutComponent`1, Components.Droid", RelativeLayoutComponent_1.class, __md_methods);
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
        // Clearing keeps the emptied list for reuse; a call before any reference was added does
        // nothing.
        if (refList != null) {
            refList.clear();
        }
    }
}
