/*
 * Checks small camera helper types by what they do: an exception's message, equality of weak
 * references by referent identity, pair equality that counts nulls, and a list mapper that always
 * answers its one item. Each test builds its values directly, with no Android setup.
 */
package app.camera

import camerainfo.CameraDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CameraPartsTest {
    @Test
    fun cameraExceptionMessageIsItsDescription() {
        assertEquals("Camera is in use", CameraException("CameraAccess", "Camera is in use", null).message)
    }

    @Test
    fun identityWeakReferenceComparesReferentsByIdentity() {
        // Two distinct String objects with the same text, so only identity can tell them apart.
        val a = String(charArrayOf('x'))
        val b = String(charArrayOf('x'))
        assertEquals(IdentityWeakReference(a), IdentityWeakReference(a))
        assertEquals(IdentityWeakReference(a).hashCode(), IdentityWeakReference(a).hashCode())
        assertNotEquals(IdentityWeakReference(a), IdentityWeakReference(b))

        val cleared = IdentityWeakReference(a)
        val other = IdentityWeakReference(a)
        // Once both are cleared, a reference still equals itself but no longer equals another
        // cleared one, so equality needs a live referent or the very same object.
        cleared.clear()
        other.clear()
        assertEquals(cleared, cleared)
        assertNotEquals(cleared, other)
    }

    @Test
    fun stringPairEqualityAndHashIncludeNulls() {
        assertEquals(StringPair(null, null), StringPair(null, null))
        assertEquals(StringPair("a", null).hashCode(), StringPair("a", null).hashCode())
        assertNotEquals(StringPair("a", null), StringPair(null, "a"))
        assertNotEquals(StringPair("a", "b"), "a")
    }

    @Test
    fun singletonListMapperAnswersOnlyItsItem() {
        val item = object : CameraDescriptor {}
        val mapper = SingletonListMapper(item)
        assertEquals(listOf(item), mapper.mapList(listOf(object : CameraDescriptor {}, item)))
        // A null list is accepted and still answers the single item.
        assertEquals(listOf(item), mapper.mapList(null))
    }
}
