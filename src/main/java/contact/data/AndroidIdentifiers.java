/*
 * Pairs a lookup key with a list of raw-contact entries as an immutable value compared by content.
 */
package contact.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AndroidIdentifiers {
    public final String lookupKey;

    public final List rawContacts;

    public AndroidIdentifiers(String lookupKey, List rawContacts) {
        this.lookupKey = lookupKey;
        this.rawContacts = rawContacts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AndroidIdentifiers)) {
            return false;
        }
        AndroidIdentifiers androidIdentifiers = (AndroidIdentifiers)other;
        // Both fields are compared null-safely, and rawContacts uses the List's element-wise
        // equals.
        if (Intrinsics.areEqual(lookupKey, androidIdentifiers.lookupKey) && Intrinsics.areEqual(rawContacts, androidIdentifiers.rawContacts)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null lookupKey contributes 0, so the hash is the lookupKey hash times 31 plus the
        // list's hash. For example, a null key and an empty list give 1.
        int lookupKeyHash = lookupKey == null ? 0 : lookupKey.hashCode();
        return this.rawContacts.hashCode() + lookupKeyHash * 31;
    }

    @Override
    public final String toString() {
        return "AndroidIdentifiers(lookupKey=" + this.lookupKey + ", rawContacts=" + this.rawContacts + ')';
    }
}
