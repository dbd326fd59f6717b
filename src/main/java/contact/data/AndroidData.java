/*
 * Holds per-contact platform fields (favorite flag, ringtone, voicemail routing, last update time,
 * identifiers, debug map) as an immutable value object with field-by-field equality. Every field
 * may be null, and equals, hashCode and toString all treat null as an ordinary value.
 */
package contact.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AndroidData {
    public final Boolean isFavorite;

    public final String customRingtone;

    public final Boolean sendToVoicemail;

    public final Long lastUpdatedTimestamp;

    public final AndroidIdentifiers identifiers;

    public final Map debugData;

    public AndroidData(Boolean isFavorite, String customRingtone, Boolean sendToVoicemail, Long lastUpdatedTimestamp, AndroidIdentifiers identifiers, Map debugData) {
        this.isFavorite = isFavorite;
        this.customRingtone = customRingtone;
        this.sendToVoicemail = sendToVoicemail;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.identifiers = identifiers;
        this.debugData = debugData;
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
        // Intrinsics.areEqual compares null-safely, so two instances whose fields are all null are
        // equal. debugData is compared by the Map's own equals, which compares contents.
        if (Intrinsics.areEqual(isFavorite, androidData.isFavorite) && Intrinsics.areEqual(customRingtone, androidData.customRingtone) && Intrinsics.areEqual(sendToVoicemail, androidData.sendToVoicemail) && Intrinsics.areEqual(lastUpdatedTimestamp, androidData.lastUpdatedTimestamp) && Intrinsics.areEqual(identifiers, androidData.identifiers) && Intrinsics.areEqual(debugData, androidData.debugData)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field hash is added and the running total is multiplied by 31, with null counting
        // as 0. With every field null the result is 0. With only isFavorite set to true it is 1231
        // times 31 to the fifth power, and int overflow wraps.
        int result = (isFavorite == null ? 0 : isFavorite.hashCode()) * 31;
        result = (result + (customRingtone == null ? 0 : customRingtone.hashCode())) * 31;
        result = (result + (sendToVoicemail == null ? 0 : sendToVoicemail.hashCode())) * 31;
        result = (result + (lastUpdatedTimestamp == null ? 0 : lastUpdatedTimestamp.hashCode())) * 31;
        result = (result + (identifiers == null ? 0 : identifiers.hashCode())) * 31;
        return result + (debugData != null ? debugData.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AndroidData(isFavorite=" + this.isFavorite + ", customRingtone=" + this.customRingtone + ", sendToVoicemail=" + this.sendToVoicemail + ", lastUpdatedTimestamp=" + this.lastUpdatedTimestamp + ", identifiers=" + this.identifiers + ", debugData=" + this.debugData + ')';
    }
}
