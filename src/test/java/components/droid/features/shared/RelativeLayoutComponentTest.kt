/*
 * Checks that the generic RelativeLayoutComponent wrapper registers as a peer built from a
 * Context. It also checks that a view subclass built through its four-argument constructor
 * activates only its own managed type, receiving that constructor's arguments unchanged.
 */
package components.droid.features.shared

import expenses.core.platforms.android.features.chcm.CreditLimitRequestPageContentView
import mono.android.TypeManager
import mono.android.checkJavaPeer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RelativeLayoutComponentTest {

    @Test
    fun aViewActivatesOnlyTheManagedTypeOfItsOwnClass() {
        val context = RuntimeEnvironment.getApplication()
        val base = checkJavaPeer(
            "Components.Droid.Features.Shared.RelativeLayoutComponent`1, Components.Droid", emptyList(),
            { RelativeLayoutComponent_1(context) }, { CreditLimitRequestPageContentView(context) },
        )
        assertEquals("Android.Content.Context, Mono.Android", base.signature)

        val page = CreditLimitRequestPageContentView(context, null, 0, 0)
        // single fails if this page produced more than one activation, so the base class must not
        // activate a peer of its own as well.
        val own = TypeManager.activations.single { it.instance === page }
        assertEquals("Expenses.Core.Platforms.Android.Features.Chcm.CreditLimitRequestPageContentView, ING.Android", own.typeName)
        assertEquals(listOf(context, null, 0, 0), own.args.toList())
    }
}
