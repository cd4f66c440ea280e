package com.pelvinex.sce.approvals

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.content.Intent
import com.pelvinex.example.ExampleApprovals
import com.pelvinex.example.ExampleHostActivity
import com.pelvinex.example.ExampleHostLauncher
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Finds composables by their text or description on an example-host screen and acts on them, as a user would. */
object ApprovalsScreen {
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) { out.add(n); n.children.forEach(::node) }
        fun view(v: View) {
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        view(activity.window.decorView)
        return out
    }

    private fun labelled(activity: Activity, label: String, first: Boolean) = nodes(activity).let { if (first) it else it.reversed() }.first { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == label || it.startsWith("$label, ") } == true
    }

    /** Taps the last (or first) clickable node with this text or description (or the one holding it). */
    fun click(activity: Activity, label: String, first: Boolean = false) {
        var n: SemanticsNode? = labelled(activity, label, first)
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(activity)
    }

    /** Types into the screen's first text field. */
    fun type(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(activity)
    }

    fun text(activity: Activity) = ExampleHostLauncher.screenText(activity)

    /** Runs a custom accessibility action (e.g. the carousel's next page) of the node that has it. */
    fun action(activity: Activity, label: String) {
        nodes(activity).flatMap { it.config.getOrNull(SemanticsActions.CustomActions) ?: emptyList() }
            .first { it.label == label }.action()
        settle(activity)
    }

    /** Opens an example-host screen (on one item of the data, if given). */
    fun open(screen: String, item: String? = null): Activity = Robolectric.buildActivity(
        ExampleHostActivity::class.java,
        Intent().putExtra(ExampleHostActivity.SCREEN, screen).putExtra(ExampleApprovals.ITEM, item),
    ).setup().get().also { settle(it) }


    /**
     * Lets replies from the backend arrive and the main looper run, then measures and lays out the composables as a
     * drawn frame would (no frame is drawn here, and Compose lays out pending changes when it draws).
     */
    fun settle(activity: Activity) {
        repeat(5) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        fun layout(v: View) {
            if (v is ViewRootForTest) v.measureAndLayoutForTest()
            if (v is ViewGroup) for (i in 0 until v.childCount) layout(v.getChildAt(i))
        }
        layout(activity.window.decorView)
        ShadowLooper.idleMainLooper()
    }

    /** The screen's texts once they satisfy the check (backend calls come back on other threads), or after 5 s. */
    fun waitFor(activity: Activity, check: (List<String>) -> Boolean): List<String> {
        repeat(50) {
            val text = text(activity)
            if (check(text)) return text
            settle(activity)
        }
        return text(activity)
    }
}
