/*
 * Pairs a set of properties with a list of accounts as an immutable value compared by content.
 */
package contact.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

public final class ContactMetadata {
    public final Set properties;

    public final List accounts;

    public ContactMetadata(Set properties, List accounts) {
        // Both collections are rejected when null, which lets equals and hashCode use them without
        // null guards.
        Intrinsics.checkNotNullParameter(properties, "properties");
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        this.properties = properties;
        this.accounts = accounts;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactMetadata)) {
            return false;
        }
        ContactMetadata contactMetadata = (ContactMetadata)obj;
        return Intrinsics.areEqual(this.properties, contactMetadata.properties) && Intrinsics.areEqual(this.accounts, contactMetadata.accounts);
    }

    public final int hashCode() {
        // The hash is the properties hash times 31 plus the accounts hash. For example, an empty
        // set (0) and an empty list (1) give 1.
        return this.accounts.hashCode() + this.properties.hashCode() * 31;
    }

    public final String toString() {
        return "ContactMetadata(properties=" + this.properties + ", accounts=" + this.accounts + ')';
    }
}
