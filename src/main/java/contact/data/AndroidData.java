package contact.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Android-specific contact fields. Every field may be null. equals, hashCode and toString all
 * cover the same six fields, so a new field must be added to all three.
 */
public final class AndroidData {
    public final Boolean isFavorite;

    public final String customRingtone;

    public final Boolean sendToVoicemail;

    public final Long lastUpdatedTimestamp;

    public final AndroidIdentifiers identifiers;

    public final Map debugData;

    public AndroidData(Boolean bool, String str, Boolean bool2, Long l, AndroidIdentifiers androidIdentifiers, Map map) {
        this.isFavorite = bool;
        this.customRingtone = str;
        this.sendToVoicemail = bool2;
        this.lastUpdatedTimestamp = l;
        this.identifiers = androidIdentifiers;
        this.debugData = map;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AndroidData)) {
            return false;
        }
        AndroidData androidData = (AndroidData)other;
        // areEqual treats two nulls as equal, so two instances with all fields null compare equal.
        if (Intrinsics.areEqual(isFavorite, androidData.isFavorite) && Intrinsics.areEqual(customRingtone, androidData.customRingtone) && Intrinsics.areEqual(sendToVoicemail, androidData.sendToVoicemail) && Intrinsics.areEqual(lastUpdatedTimestamp, androidData.lastUpdatedTimestamp) && Intrinsics.areEqual(identifiers, androidData.identifiers) && Intrinsics.areEqual(debugData, androidData.debugData)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Boolean bool = isFavorite;
        // Each field's hash is folded in with multiplier 31, and a null field counts as 0.
        // Example: with only isFavorite = true, the result is 1231·31^5, which wraps silently in
        // int.
        int result = (bool == null ? 0 : bool.hashCode()) * 0x1f;
        String str = customRingtone;
        result = (result + (str == null ? 0 : str.hashCode())) * 0x1f;
        Boolean bool2 = sendToVoicemail;
        result = (result + (bool2 == null ? 0 : bool2.hashCode())) * 0x1f;
        Long l = lastUpdatedTimestamp;
        result = (result + (l == null ? 0 : l.hashCode())) * 0x1f;
        AndroidIdentifiers androidIdentifiers = identifiers;
        result = (result + (androidIdentifiers == null ? 0 : androidIdentifiers.hashCode())) * 0x1f;
        Map map = debugData;
        return result + (map != null ? map.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AndroidData(isFavorite=" + this.isFavorite + ", customRingtone=" + this.customRingtone + ", sendToVoicemail=" + this.sendToVoicemail + ", lastUpdatedTimestamp=" + this.lastUpdatedTimestamp + ", identifiers=" + this.identifiers + ", debugData=" + this.debugData + ')';
    }
}
