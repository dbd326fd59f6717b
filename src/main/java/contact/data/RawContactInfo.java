package contact.data;

import accounts.ContactAccount;

import kotlin.jvm.internal.Intrinsics;

/**
 * Identifies one raw contact by its id, source id and account. Any of the three may be null.
 */
public final class RawContactInfo {
    public final String rawContactId;

    public final String sourceId;

    public final ContactAccount account;

    public RawContactInfo(String str, String str2, ContactAccount contactAccount) {
        this.rawContactId = str;
        this.sourceId = str2;
        this.account = contactAccount;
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
        // All three fields must match, and two null values count as equal.
        if (Intrinsics.areEqual(rawContactId, rawContactInfo.rawContactId) && Intrinsics.areEqual(sourceId, rawContactInfo.sourceId) && Intrinsics.areEqual(account, rawContactInfo.account)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = rawContactId;
        // Folds the hashes with multiplier 31, counting null as 0. Example: all three null gives
        // 0, the same as for any other all-null instance.
        int result = (str == null ? 0 : str.hashCode()) * 0x1f;
        String str2 = sourceId;
        result = (result + (str2 == null ? 0 : str2.hashCode())) * 0x1f;
        ContactAccount contactAccount = account;
        return result + (contactAccount != null ? contactAccount.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "RawContactInfo(rawContactId=" + this.rawContactId + ", sourceId=" + this.sourceId + ", account=" + this.account + ')';
    }
}
