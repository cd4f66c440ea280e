package mono.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import java.lang.ref.WeakReference

/**
 * Checks a Java callable wrapper against the runtime stand-in's record: its class registered [managedType] with the
 * [routed] natives, [exact] activated one peer of that type (returned), [subclass] activated none of that type, and
 * monodroidAddReference keeps an object reachable until monodroidClearReferences drops it.
 */
fun checkJavaPeer(
    managedType: String,
    routed: List<String>,
    exact: () -> IGCUserPeer,
    subclass: () -> IGCUserPeer,
): TypeManager.Activation {
    val peer = exact()
    assertSame(peer.javaClass, Runtime.registeredTypes[managedType])
    val table = Runtime.registeredMethods.getValue(managedType)
    assertEquals(routed, table.lines().filter { it.isNotEmpty() }.map { it.substringBefore(':') })
    val activation = TypeManager.activations.single { it.instance === peer }
    assertEquals(managedType, activation.typeName)
    val derived = subclass()
    assertTrue("a subclass activates no peer of the base type", TypeManager.activations.none { it.instance === derived && it.typeName == managedType })

    val held = addReference(peer)
    repeat(3) { System.gc() }
    assertNotNull("kept while referenced", held.get())
    peer.monodroidClearReferences()
    repeat(50) { if (held.get() != null) { System.gc(); Thread.sleep(10) } }
    assertNull("dropped once cleared", held.get())
    return activation
}

private fun addReference(peer: IGCUserPeer): WeakReference<Any> {
    val obj = Any()
    peer.monodroidAddReference(obj)
    return WeakReference(obj)
}
