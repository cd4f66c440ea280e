package com.pelvinex.example

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import components.droid.controlhelpers.paging.FlipPageTransformer
import components.droid.controlhelpers.paging.FlipViewControl
import components.droid.controlhelpers.paging.PagerControl
import components.droid.controlhelpers.paging.StaticPagerAdapter
import kotlin.math.abs

/**
 * The "paging" screen: a FlipViewControl with a few pages and a PagerControl under it. The wrappers route their
 * pages, page flip and dots to managed code, which the absent app brings; here the host plays that part with
 * subclasses, as the app's managed subclasses would (a subclass activates no peer of the base type).
 */
fun showPaging(activity: Activity) {
    val pages = listOf("Expenses", "Approvals", "Cards").mapIndexed { i, title ->
        TextView(activity).apply {
            text = title
            textSize = 24f
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(255 - 40 * i, 240, 220 + 10 * i))
        }
    }
    val dots = HostPagerControl(activity, pages.size)
    val flip = FlipViewControl(activity).apply {
        adapter = HostPagerAdapter(pages.toTypedArray())
        setPageTransformer(false, HostFlipTransformer())
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dots.current = position
                dots.invalidate()
            }
        })
    }
    activity.setContentView(LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(flip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(dots, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    })
}

/** The managed StaticPagerAdapter's part: one page per view. */
private class HostPagerAdapter(private val pages: Array<View>) : StaticPagerAdapter(pages) {
    override fun getCount() = pages.size
    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also(container::addView)
    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
    override fun isViewFromObject(view: View, page: Any) = view === page
}

/** The managed FlipPageTransformer's part: pages turn about their vertical axis in place. */
private class HostFlipTransformer : FlipPageTransformer() {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -position * page.width
        page.rotationY = 180f * position
        page.visibility = if (abs(position) < 0.5f) View.VISIBLE else View.INVISIBLE
    }
}

/** The managed PagerControl's part: a row of dots, the current page's filled. */
private class HostPagerControl(context: Context, private val count: Int) : PagerControl(context) {
    var current = 0
    private val radius = 6 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    override fun getSuggestedMinimumHeight() = (radius * 6).toInt()

    override fun onMeasure(widthSpec: Int, heightSpec: Int) =
        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthSpec), View.resolveSize(suggestedMinimumHeight, heightSpec))

    override fun onDraw(canvas: Canvas) {
        val start = width / 2f - (count - 1) * radius * 1.5f
        for (i in 0 until count) {
            paint.style = if (i == current) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(start + i * radius * 3, height / 2f, radius, paint)
        }
    }
}
