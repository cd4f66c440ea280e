package com.pelvinex.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pelvinex.backend.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the example host under Robolectric (README: `mvn -q test -Dtest=ExampleHostLauncher -Dscreen=NAME
 * -Ddata=FILE`), prints the text the screen shows and writes a screenshot to target/example-NAME.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHostLauncher {

    @Test
    fun start() {
        val screen = System.getProperty("screen")?.ifBlank { null } ?: "home"
        val data = System.getProperty("data")?.ifBlank { null } ?: ExampleHost.DEFAULT_DATA
        ExampleHost.start(BackendStandIn.load(File(data).readText()))
        val activity = open(screen)
        println("== screen $screen ==")
        println(screenText(activity).joinToString("\n"))
        println("== screenshot: ${screenshot(activity, File("target/example-$screen.png"))} ==")
    }

    companion object {
        /** Opens a screen and lets its work (network included) settle. */
        fun open(screen: String): Activity {
            val activity = Robolectric.buildActivity(
                ExampleHostActivity::class.java,
                Intent().putExtra(ExampleHostActivity.SCREEN, screen),
            ).setup().get()
            settle()
            return activity
        }

        /** Runs the main looper until the screen is still, letting background calls come back. */
        fun settle() {
            repeat(20) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            ShadowLooper.idleMainLooper()
        }

        /** The texts a screen shows: its text views and the text and descriptions of its composables. */
        fun screenText(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            fun node(n: SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                n.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out.add("[$it]") }
                n.children.forEach(::node)
            }
            fun view(v: View) {
                if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
                else if (v is TextView && v.isShown) out.add(v.text.toString())
                if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
            }
            view(activity.window.decorView)
            dialogRoots(activity).forEach(::view)
            return out.filter { it.isNotBlank() }
        }

        /** The windows of the dialog fragments a screen shows over the activity (e.g. the name-screening dialog). */
        fun dialogRoots(activity: Activity): List<View> =
            (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
                .filterIsInstance<androidx.fragment.app.DialogFragment>().mapNotNull { it.dialog?.window?.decorView }

        fun screenshot(activity: Activity, file: File): File {
            val root = dialogRoots(activity).lastOrNull() ?: activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
