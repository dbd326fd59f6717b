/*
 * Pins the value semantics of the contact data types: equal fields give equal objects, equal
 * hashes and the same text, down to the nested account. The second test records where a null is
 * refused, either when an object is built or only when it is hashed.
 */
package contact.data

import accounts.ContactAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ContactDataTest {
    /**
     * Every raw contact here has id "7" and no source id, so only the account tells two of them
     * apart.
     */
    private fun raw(account: ContactAccount?) = RawContactInfo("7", null, account)

    @Test
    fun equalByValueWithEqualHashAndText() {
        val ids = AndroidIdentifiers("lk", listOf(raw(ContactAccount("com.google", "ann@x"))))
        val data = AndroidData(true, null, false, 5L, ids, mapOf("k" to "v"))
        val same = AndroidData(
            true, null, false, 5L,
            AndroidIdentifiers("lk", listOf(raw(ContactAccount("com.google", "ann@x")))),
            mapOf("k" to "v")
        )
        assertEquals(data, same)
        assertEquals(data.hashCode(), same.hashCode())
        assertEquals(data.toString(), same.toString())
        // The exact text fixes the field order and shows that each nested value prints through its
        // own toString.
        assertEquals(
            "AndroidData(isFavorite=true, customRingtone=null, sendToVoicemail=false, " +
                "lastUpdatedTimestamp=5, identifiers=AndroidIdentifiers(lookupKey=lk, rawContacts=" +
                "[RawContactInfo(rawContactId=7, sourceId=null, account=ContactAccount(type=com.google, " +
                "name=ann@x))]), debugData={k=v})",
            data.toString()
        )
        // Swapping type and name gives a different account, so the account is compared field by
        // field.
        assertNotEquals(raw(ContactAccount("com.google", "ann@x")), raw(ContactAccount("ann@x", "com.google")))
        assertEquals(AndroidData(null, null, null, null, null, null), AndroidData(null, null, null, null, null, null))
        // With all fields null the hash is zero.
        assertEquals(0, RawContactInfo(null, null, null).hashCode())

        val meta = ContactMetadata(setOf("phones"), listOf("a"))
        assertEquals(meta, ContactMetadata(setOf("phones"), listOf("a")))
        // The hash combines the two fields in order: the properties set's hash times 31, plus the
        // accounts list's hash.
        assertEquals(setOf("phones").hashCode() * 31 + listOf("a").hashCode(), meta.hashCode())
        assertEquals("ContactMetadata(properties=[phones], accounts=[a])", meta.toString())
    }

    @Test
    fun nullsThatTheClassesRefuse() {
        // An empty list hashes to 1, so the identifiers' hash is the lookup key's hash times 31
        // plus 1.
        assertEquals("lk".hashCode() * 31 + 1, AndroidIdentifiers("lk", emptyList<Any>()).hashCode())
        // A null raw-contact list gets past the constructor and fails only when hashed, while
        // ContactMetadata fails as soon as it is built with either field null.
        assertThrows(NullPointerException::class.java) { AndroidIdentifiers("lk", null).hashCode() }
        assertThrows(NullPointerException::class.java) { ContactMetadata(null, emptyList<Any>()) }
        assertThrows(NullPointerException::class.java) { ContactMetadata(emptySet<Any>(), null) }
    }
}
