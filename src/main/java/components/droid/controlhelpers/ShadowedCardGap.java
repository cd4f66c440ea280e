/*
 * Lets a managed .NET type stand behind a ConstraintLayout. Each constructor calls the matching
 * ConstraintLayout constructor, then asks TypeManager to activate the managed type with the same
 * arguments. The static initializer registers the class with the mono runtime before any instance
 * exists. No methods are overridden, so on the Java side this acts as a plain ConstraintLayout.
 */
package components.droid.controlhelpers;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ShadowedCardGap
        extends ConstraintLayout
        implements
        IGCUserPeer {
    /** @hide */
    public static final String __md_methods;

    /**
     * Holds strong references that the managed peer asks this view to keep, so the Java collector
     * leaves them alive. It stays null until the first add.
     */
    private ArrayList refList;

    public ShadowedCardGap(android.content.Context p0) {
        super(p0);
        // Subclasses do their own activation under their own managed type name, so this test keeps
        // a second peer from being made.
        if (getClass() == ShadowedCardGap.class) {
            // The second string lists the managed parameter types, separated by colons, in the
            // same order as the argument array. Changing one without the other breaks the match.
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.ShadowedCardGap, Components.Droid",
                    "Android.Content.Context, Mono.Android",
                    this,
                    new java.lang.Object[] {p0});
        }
    }

    public ShadowedCardGap(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
        if (getClass() == ShadowedCardGap.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.ShadowedCardGap, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android",
                    this,
                    new java.lang.Object[] {p0, p1});
        }
    }

    public ShadowedCardGap(android.content.Context p0, android.util.AttributeSet p1, int p2) {
        super(p0, p1, p2);
        if (getClass() == ShadowedCardGap.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.ShadowedCardGap, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2});
        }
    }

    public ShadowedCardGap(android.content.Context p0, android.util.AttributeSet p1, int p2, int p3) {
        super(p0, p1, p2, p3);
        if (getClass() == ShadowedCardGap.class) {
            TypeManager.Activate(
                    "Components.Droid.ControlHelpers.ShadowedCardGap, Components.Droid",
                    "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib",
                    this,
                    new java.lang.Object[] {p0, p1, p2, p3});
        }
    }

    static {
        // The string is empty because no Java methods are sent on to managed code.
        __md_methods = "";
        mono.android.Runtime.register("Components.Droid.ControlHelpers.ShadowedCardGap, Components.Droid", ShadowedCardGap.class, __md_methods);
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
        // Clearing keeps the list for reuse. A null list means nothing was ever added.
        if (refList != null) {
            refList.clear();
        }
    }
}
