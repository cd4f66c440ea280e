/*
 * Checks the Java side of paging controls whose work lies in native n_* methods. Robolectric
 * shadows replace those methods with Kotlin that records what it was asked to do in managedCalls.
 * The adapter shadow serves pages from the views its peer was activated with, and the dot
 * control's shadow measures it. The tests cover the adapter's peer registration, how the flip view
 * lays out, transforms and draws its pages, and which addView overload of the flip container
 * reaches managed code.
 */
package components.droid.controlhelpers.paging

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import components.droid.controlhelpers.ShadowedCardGap
import mono.android.TypeManager
import mono.android.checkJavaPeer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowView
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** What the managed side (played below by shadows of the n_* natives) was asked to do. */
val managedCalls = mutableListOf<String>()

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ManagedPages::class, ManagedPagerControl::class, ManagedTransformer::class, ManagedContainer::class])
class PagingControlsTest {

    // managedCalls is one file-level list shared by every test and shadow, so it is emptied before
    // each test; the last test compares it exactly.
    @Before
    fun forget() = managedCalls.clear()

    @Test
    fun anAdapterIsAPeerOfItsManagedType() {
        val views = arrayOf<View>()
        // The adapter's peer must be activated with this very array, checked below by identity.
        val activation = checkJavaPeer(
            "Components.Droid.ControlHelpers.Paging.StaticPagerAdapter, Components.Droid",
            listOf("n_getCount", "n_instantiateItem", "n_destroyItem", "n_isViewFromObject"),
            { StaticPagerAdapter(views) }, { object : StaticPagerAdapter() {} },
        )
        assertSame(views, activation.args.single())
    }

    @Test
    fun pagesFlipAndTheControlsLayOutAndDraw() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pages = Array<View>(3) { TextView(activity).apply { text = "Page $it" } }
        val flip = FlipViewControl(activity).apply {
            adapter = StaticPagerAdapter(pages)
            setPageTransformer(false, FlipPageTransformer())
        }
        val dots = PagerControl(activity)
        val gap = ShadowedCardGap(activity).apply {
            addView(View(activity), ConstraintLayout.LayoutParams(40, 40).apply { endToEnd = ConstraintLayout.LayoutParams.PARENT_ID })
        }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(flip, LinearLayout.LayoutParams(MATCH_PARENT, 200))
            addView(dots, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(gap, LinearLayout.LayoutParams(MATCH_PARENT, 40))
        })
        // Idling the main looper runs the pending layout, so pages have been instantiated and the
        // controls measured before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // With page 0 current, only pages 0 and 1 are attached; after jumping to 2, page 0 has
        // been removed through n_destroyItem and page 1 stays as the neighbour.
        assertEquals(listOf(pages[0], pages[1]), (0 until flip.childCount).map(flip::getChildAt))
        assertEquals(flip.width, pages[0].width)
        // Positions are page offsets from the current item: the current page is transformed at 0.0
        // and the next at 1.0.
        assertTrue(managedCalls.toString(), managedCalls.containsAll(listOf("transform Page 0 0.0", "transform Page 1 1.0")))
        flip.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(pages[1], pages[2]), (0 until flip.childCount).map(flip::getChildAt))
        // Pages are laid out one pager width apart, so page 2 starts at 2 × width.
        assertEquals(2 * flip.width, pages[2].left)

        // 24 comes from the shadowed n_getSuggestedMinimumHeight, which n_onMeasure uses as the
        // height under this wrap-content spec.
        assertEquals(24, dots.height)
        // The 40-pixel child is constrained to the parent's end, so its left edge is the gap's
        // width minus 40.
        assertEquals(gap.width - 40, gap.getChildAt(0).left)
        // Drawing the whole decor view must reach the dot control's n_onDraw.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)))
        assertTrue(managedCalls.toString(), "draw" in managedCalls)
    }

    @Test
    fun onlyThePlainAddViewOfTheFlipContainerGoesToManagedCode() {
        val container = FlipViewControl_FlipViewContainer(Robolectric.buildActivity(Activity::class.java).get())
        container.addView(View(container.context))
        container.addView(View(container.context), FrameLayout.LayoutParams(10, 10))
        // The n_addView shadow only records the call, so the single child must come from the
        // overload with layout params, which never reached managed code.
        assertEquals(listOf("addView"), managedCalls)
        assertEquals(1, container.childCount)
    }
}

/** The managed StaticPagerAdapter(View[]): its pages are the views handed to the peer's activation. */
@Implements(StaticPagerAdapter::class)
class ManagedPages {
    /**
     * The adapter this shadow belongs to; pages uses it to find the adapter's activation by
     * identity.
     */
    @field:RealObject lateinit var real: StaticPagerAdapter

    @Suppress("UNCHECKED_CAST")
    private val pages get() = TypeManager.activations.single { it.instance === real }.args[0] as Array<View>

    @Implementation fun n_getCount() = pages.size

    /**
     * Attaches the page and returns the page itself as the item key, which n_isViewFromObject then
     * matches by identity.
     */
    @Implementation fun n_instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also(container::addView)

    @Implementation fun n_destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)

    @Implementation fun n_isViewFromObject(view: View, page: Any) = view === page
}

@Implements(PagerControl::class)
class ManagedPagerControl : ShadowView() {
    @field:RealObject lateinit var real: PagerControl

    @Implementation fun n_getSuggestedMinimumHeight() = 24

    /**
     * Takes the full width the spec offers and the suggested minimum height, set by reflection
     * because setMeasuredDimension is protected on View.
     */
    @Implementation fun n_onMeasure(widthSpec: Int, heightSpec: Int) {
        ReflectionHelpers.callInstanceMethod<Any>(View::class.java, real, "setMeasuredDimension",
            ClassParameter.from(Int::class.javaPrimitiveType, View.MeasureSpec.getSize(widthSpec)),
            ClassParameter.from(Int::class.javaPrimitiveType, real.suggestedMinimumHeight))
    }

    @Implementation fun n_onDraw(canvas: Canvas) {
        managedCalls += "draw"
    }
}

@Implements(FlipPageTransformer::class)
class ManagedTransformer {
    /**
     * Records the page's text and its position in the form the layout test looks for.
     */
    @Implementation fun n_transformPage(page: View, position: Float) {
        managedCalls += "transform ${(page as TextView).text} $position"
    }
}

@Implements(FlipViewControl_FlipViewContainer::class)
class ManagedContainer : ShadowViewGroup() {
    /**
     * Only records the call; no child is added.
     */
    @Implementation fun n_addView(view: View) {
        managedCalls += "addView"
    }
}
