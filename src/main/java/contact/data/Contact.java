/*
 * Models one contact as an immutable record of identity, name, photo and typed field lists, and
 * turns it into a nested map of strings, lists and maps through toMap. toMap writes only the parts
 * that are present, sending phones to Phone.toMap, the other lists to MapHelper.putMapped, and the
 * name and Android data to FieldMapper instances. The long constructor is the full form, and the
 * short one fills every other part with empty lists or nulls. Equality and hashing cover every
 * field except metadata.
 */
package contact.data;

import android.util.Base64;

import common.FieldMapper;

import fields.Name;
import fields.Phone;
import fields.Photo;
import fields.PhotoMetadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import mapping.MapHelper;

import u7.j_2;
import u7.v_2;

public final class Contact {
    public final String contactId;

    public final String displayName;

    public final Photo photo;

    public final Name name;

    public final List phones;

    public final List emails;

    public final List addresses;

    public final List organizations;

    public final List websites;

    public final List socialMedias;

    public final List events;

    public final List relations;

    public final List notes;

    public final AndroidData android;

    public final ContactMetadata metadata;

    // Bit 2 of the mask drops the display name, bit 0x10 replaces the phones with an empty list.
    public Contact(String str, String str2, List list, int i) {
        // Every list besides phones becomes an empty list, and photo, name, android and metadata
        // become null. For example, mask 0x12 yields a contact with only an id, no display name
        // and no phones.
        this(str, (i & 2) != 0 ? null : str2, null, null, (i & 0x10) != 0 ? EmptyList.INSTANCE : list, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, null, null);
    }

    /**
     * Builds a LinkedHashMap, so keys keep insertion order: id, displayName, phones, the other
     * lists, photo, name, android, metadata. A null scalar or an empty phone list leaves its key
     * out instead of mapping it to null.
     */
    public final LinkedHashMap toMap() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String contactId = this.contactId;
        if (contactId != null) {
            linkedHashMap.put("id", contactId);
        }
        String displayName = this.displayName;
        if (displayName != null) {
            linkedHashMap.put("displayName", displayName);
        }
        List list = this.phones;
        // phones is already checked non-null in the constructor, so this check holds. An empty
        // list omits the phones key entirely.
        Intrinsics.checkNotNullParameter(list, "list");
        if (!list.isEmpty()) {
            // Pre-sizes the output list to the phone count, with 10 only as the fallback for
            // non-collections, then maps each Phone with its own toMap.
            ArrayList listT = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Phone phone : (List<Phone>) list) {
                Intrinsics.checkNotNullParameter(phone, "it");
                listT.add(phone.toMap());
            }
            linkedHashMap.put("phones", listT);
        }
        // The remaining lists go through MapHelper.putMapped, each with its key and a FieldMapper
        // built for that field type.
        MapHelper.putMapped(linkedHashMap, "emails", this.emails, new FieldMapper(19));
        MapHelper.putMapped(linkedHashMap, "addresses", this.addresses, new FieldMapper(20));
        MapHelper.putMapped(linkedHashMap, "organizations", this.organizations, new FieldMapper(21));
        MapHelper.putMapped(linkedHashMap, "websites", this.websites, new FieldMapper(22));
        MapHelper.putMapped(linkedHashMap, "socialMedias", this.socialMedias, new FieldMapper(23));
        MapHelper.putMapped(linkedHashMap, "events", this.events, new FieldMapper(24));
        MapHelper.putMapped(linkedHashMap, "relations", this.relations, new FieldMapper(25));
        MapHelper.putMapped(linkedHashMap, "notes", this.notes, new FieldMapper(26));
        Photo contactPhoto = this.photo;
        // A non-null photo always yields a photo entry, even an empty map when thumbnail, fullSize
        // and metadata are all null.
        if (contactPhoto != null) {
            Map mapL = new LinkedHashMap();
            byte[] bArr = contactPhoto.thumbnail;
            if (bArr != null) {
                // Flag 2 is Base64.NO_WRAP, so the image bytes become a single Base64 string with
                // no line breaks.
                mapL.put("thumbnail", Base64.encodeToString(bArr, 2));
            }
            byte[] bArr2 = contactPhoto.fullSize;
            if (bArr2 != null) {
                mapL.put("fullSize", Base64.encodeToString(bArr2, 2));
            }
            PhotoMetadata photoMetadata = contactPhoto.metadata;
            if (photoMetadata != null) {
                mapL.put("metadata", photoMetadata.toMap());
            }
            linkedHashMap.put("photo", mapL);
        }
        FieldMapper nameMapper = new FieldMapper(17);
        Name contactName = this.name;
        if (contactName != null) {
            linkedHashMap.put("name", nameMapper.map(contactName));
        }
        FieldMapper androidMapper = new FieldMapper(18);
        AndroidData androidData = this.android;
        if (androidData != null) {
            linkedHashMap.put("android", androidMapper.map(androidData));
        }
        // Metadata is written as a map of two entries: the properties set converted through j_2
        // helpers into a list, and the accounts list as stored.
        ContactMetadata contactMetadata = this.metadata;
        if (contactMetadata != null) {
            Pair[] pairs = new Pair[2];
            List properties = j_2.s0(j_2.n0(contactMetadata.properties));
            pairs[0] = new Pair("properties", properties);
            List accounts = contactMetadata.accounts;
            pairs[1] = new Pair("accounts", accounts);
            linkedHashMap.put("metadata", v_2.R(pairs));
        }
        return linkedHashMap;
    }

    /**
     * Compares fourteen fields null-safely but not metadata, so contacts that differ only in
     * metadata are equal. hashCode below skips the same field, which keeps the two consistent.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Contact)) {
            return false;
        }
        Contact contact = (Contact)obj;
        return Intrinsics.areEqual(this.contactId, contact.contactId) && Intrinsics.areEqual(this.displayName, contact.displayName) && Intrinsics.areEqual(this.name, contact.name) && Intrinsics.areEqual(this.phones, contact.phones) && Intrinsics.areEqual(this.emails, contact.emails) && Intrinsics.areEqual(this.addresses, contact.addresses) && Intrinsics.areEqual(this.organizations, contact.organizations) && Intrinsics.areEqual(this.websites, contact.websites) && Intrinsics.areEqual(this.socialMedias, contact.socialMedias) && Intrinsics.areEqual(this.events, contact.events) && Intrinsics.areEqual(this.relations, contact.relations) && Intrinsics.areEqual(this.notes, contact.notes) && Intrinsics.areEqual(this.android, contact.android) && Intrinsics.areEqual(this.photo, contact.photo);
    }

    public final int hashCode() {
        // Objects.hash runs over the same fourteen fields that equals uses, in a fixed order, and
        // null entries hash as 0.
        return Objects.hash(new Object[]{this.contactId, this.displayName, this.name, this.phones, this.emails, this.addresses, this.organizations, this.websites, this.socialMedias, this.events, this.relations, this.notes, this.android, this.photo});
    }

    public final String toString() {
        // Unlike equals, the text includes metadata, and contactId is printed under the label id.
        return "Contact(id=" + this.contactId + ", displayName=" + this.displayName + ", photo=" + this.photo + ", name=" + this.name + ", phones=" + this.phones + ", emails=" + this.emails + ", addresses=" + this.addresses + ", organizations=" + this.organizations + ", websites=" + this.websites + ", socialMedias=" + this.socialMedias + ", events=" + this.events + ", relations=" + this.relations + ", notes=" + this.notes + ", android=" + this.android + ", metadata=" + this.metadata + ')';
    }

    public Contact(String str, String str2, Photo photo, Name name, List list, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, AndroidData androidData, ContactMetadata metadata) {
        super();
        // phones is the only list required to be non-null. The other lists, photo, name, android
        // and metadata are stored as given and may be null.
        Intrinsics.checkNotNullParameter(list, "phones");
        this.contactId = str;
        this.displayName = str2;
        this.photo = photo;
        this.name = name;
        this.phones = list;
        this.emails = list2;
        this.addresses = list3;
        this.organizations = list4;
        this.websites = list5;
        this.socialMedias = list6;
        this.events = list7;
        this.relations = list8;
        this.notes = list9;
        this.android = androidData;
        this.metadata = metadata;
    }
}
