/*
 * Describes one raw contact by its id, source id and owning ContactAccount, as an immutable value
 * where any field may be null.
 */
package contact.data;

import accounts.ContactAccount;

import kotlin.jvm.internal.Intrinsics;

public final class RawContactInfo {
    public final String rawContactId;

    public final String sourceId;

    public final ContactAccount account;

    public RawContactInfo(String rawContactId, String sourceId, ContactAccount account) {
        this.rawContactId = rawContactId;
        this.sourceId = sourceId;
        this.account = account;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawContactInfo)) {
            return false;
        }
        RawContactInfo rawContactInfo = (RawContactInfo)other;
        // All three fields are compared null-safely, and account is compared by ContactAccount's
        // own equals.
        if (Intrinsics.areEqual(rawContactId, rawContactInfo.rawContactId) && Intrinsics.areEqual(sourceId, rawContactInfo.sourceId) && Intrinsics.areEqual(account, rawContactInfo.account)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier chain with null counting as 0. For example, rawContactId "1" (hash
        // 49) with the other two fields null gives 49 times 31 squared, which is 47089.
        int result = (rawContactId == null ? 0 : rawContactId.hashCode()) * 31;
        result = (result + (sourceId == null ? 0 : sourceId.hashCode())) * 31;
        return result + (account != null ? account.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "RawContactInfo(rawContactId=" + this.rawContactId + ", sourceId=" + this.sourceId + ", account=" + this.account + ')';
    }
}
