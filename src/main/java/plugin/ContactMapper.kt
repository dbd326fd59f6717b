/*
 * Maps one input value to an output, choosing the mapping by an integer kind fixed at
 * construction. Contact encoders build maps that hold only non-null optional fields, and they
 * reuse other kinds for nested values. Decoders rebuild models from such maps. The remaining kinds
 * are small converters, plus loggers that record failed results under fixed callback names. Most
 * kinds cast their input without checking it, so input of the wrong type throws
 * ClassCastException.
 */
package plugin

import accounts.ContactAccount
import android.util.Base64
import app.camera.ApiRegistrar
import app.camera.AsyncResult
import contact.data.AndroidData
import contact.data.AndroidIdentifiers
import contact.data.RawContactInfo
import contact.properties.Address
import contact.properties.Email
import contact.properties.Event
import contact.properties.Name
import contact.properties.Note
import contact.properties.Organization
import contact.properties.Photo
import contact.properties.PropertyMetadata
import contact.properties.Relation
import contact.properties.SocialMedia
import contact.properties.Website
import core.Defaults
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import model.ValueHolder
import tasks.TaskDispatcher
import util.Helpers

// One function object per [kind]; most kinds convert contact models to and from JSON maps.
class ContactMapper(val kind: Int) : (Any?) -> Any? {

  /**
   * The registrar is not kept; only the kind decides behaviour.
   */
  constructor(registrar: ApiRegistrar, kind: Int) : this(kind)

  /**
   * Needed for the unchecked Map<String, Any?> casts in the decoding kinds.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(item: Any?): Any? {
    return when (kind) {
      0 -> true
      // Arrays are rendered recursively with kind 1, so nested arrays nest brackets: arrayOf(1,
      // arrayOf(2, 3)) gives "[1, [2, 3]]". Any other value, null included, goes through toString.
      1 ->
        if (item is Array<*>) {
          item.joinToString(prefix = "[", postfix = "]") { ContactMapper(1).invoke(it) as String }
        } else {
          item.toString()
        }
      2 -> Unit
      // Input that is not an Element throws; an Element that is not a dispatcher yields null.
      3 -> (item as CoroutineContext.Element) as? CoroutineDispatcher
      4 -> (item as ValueHolder).value
      5 -> {
        // Only null passes the Void? cast, so any non-null input throws before the default is
        // returned.
        item as Void?
        Defaults.VALUE
      }
      // Kinds 6 to 10 differ only in the name they log. Each logs the exception of a failed result
      // and returns null in every case.
      6 -> {
        val result = item as AsyncResult
        if (result.isFailure) {
          ApiRegistrar.logFailure("Analyzer.analyze", result.exception!!)
        }
        null
      }
      7 -> {
        val result = item as AsyncResult
        if (result.isFailure) {
          ApiRegistrar.logFailure("DeviceOrientationManager.onDeviceOrientationChanged", result.exception!!)
        }
        null
      }
      8 -> {
        val result = item as AsyncResult
        if (result.isFailure) {
          ApiRegistrar.logFailure("Observer.onChanged", result.exception!!)
        }
        null
      }
      9 -> {
        val result = item as AsyncResult
        if (result.isFailure) {
          ApiRegistrar.logFailure("SystemServicesManager.onCameraError", result.exception!!)
        }
        null
      }
      10 -> {
        val result = item as AsyncResult
        if (result.isFailure) {
          ApiRegistrar.logFailure("VideoRecordEventListener.onEvent", result.exception!!)
        }
        null
      }
      // True on every hundredth count. Input 99 gives (99 + 1) % 100 == 0, which is true, while
      // 100 gives 101 % 100 = 1, which is false.
      11 -> ((item as Int) + 1) % 100 == 0
      12 -> {
        // Kinds 12 and 13 only check the input type; the value itself is dropped in favour of a
        // fixed placeholder.
        item as Long
        "?"
      }
      13 -> {
        item as String
        "?"
      }
      14 -> {
        val identifiers = item as AndroidIdentifiers
        buildMap<String, Any?> {
          // A null lookup key leaves the key out rather than storing null.
          identifiers.lookupKey?.let { put("lookupKey", it) }
          // Raw contacts are handed to Helpers.putMapped together with a kind-15 mapper.
          Helpers.putMapped(this, "rawContacts", identifiers.rawContacts, ContactMapper(15))
        }
      }
      15 -> {
        val info = item as RawContactInfo
        buildMap<String, Any?> {
          info.rawContactId?.let { put("rawContactId", it) }
          info.sourceId?.let { put("sourceId", it) }
          info.account?.let { put("account", it.toJson()) }
        }
      }
      16 -> {
        val json = item as Map<*, *>
        // Reverses kind 15. An account is rebuilt only when both name and type are non-empty
        // strings, so {"name":"a","type":""} gives a null account. ContactAccount takes type
        // before name.
        val accountJson = json["account"] as? Map<*, *>
        val account =
          if (accountJson != null) {
            val name = accountJson["name"] as? String
            val type = accountJson["type"] as? String
            if (name.isNullOrEmpty() || type.isNullOrEmpty()) null else ContactAccount(type, name)
          } else {
            null
          }
        // Ids that are missing or not strings become null instead of failing.
        RawContactInfo(
          json["rawContactId"] as? String,
          json["sourceId"] as? String,
          account,
        )
      }
      17 -> {
        val name = item as Name
        // Every name part is optional and is written only when non-null, so a Name with no parts
        // maps to an empty map.
        val map = mutableMapOf<String, Any?>()
        name.first?.let { map["first"] = it }
        name.middle?.let { map["middle"] = it }
        name.last?.let { map["last"] = it }
        name.prefix?.let { map["prefix"] = it }
        name.suffix?.let { map["suffix"] = it }
        name.phoneticFirst?.let { map["phoneticFirst"] = it }
        name.phoneticMiddle?.let { map["phoneticMiddle"] = it }
        name.phoneticLast?.let { map["phoneticLast"] = it }
        name.nickname?.let { map["nickname"] = it }
        name.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      18 -> {
        val data = item as AndroidData
        buildMap<String, Any?> {
          data.isFavorite?.let { put("isFavorite", it) }
          data.customRingtone?.let { put("customRingtone", it) }
          data.sendToVoicemail?.let { put("sendToVoicemail", it) }
          data.lastUpdatedTimestamp?.let { put("lastUpdatedTimestamp", it) }
          // Identifiers are serialised through kind 14, which in turn uses kind 15 for each raw
          // contact.
          val identifiersMapper = ContactMapper(14)
          data.identifiers?.let { put("identifiers", identifiersMapper.invoke(it)) }
          data.debugData?.let { put("debugData", it) }
        }
      }
      19 -> {
        val email = item as Email
        // Address and label are always written; the primary flag and metadata are written only
        // when present.
        val map = mutableMapOf<String, Any?>("address" to email.address, "label" to email.label.toJson())
        email.isPrimary?.let { map["isPrimary"] = it }
        email.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      20 -> {
        val address = item as Address
        // Label is always written; every other part only when non-null.
        val map = mutableMapOf<String, Any?>("label" to address.label.toJson())
        address.formatted?.let { map["formatted"] = it }
        address.street?.let { map["street"] = it }
        address.city?.let { map["city"] = it }
        address.state?.let { map["state"] = it }
        address.postalCode?.let { map["postalCode"] = it }
        address.country?.let { map["country"] = it }
        address.poBox?.let { map["poBox"] = it }
        address.neighborhood?.let { map["neighborhood"] = it }
        address.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      21 -> {
        val organization = item as Organization
        val map = mutableMapOf<String, Any?>()
        organization.name?.let { map["name"] = it }
        organization.jobTitle?.let { map["jobTitle"] = it }
        organization.departmentName?.let { map["departmentName"] = it }
        organization.phoneticName?.let { map["phoneticName"] = it }
        organization.jobDescription?.let { map["jobDescription"] = it }
        organization.symbol?.let { map["symbol"] = it }
        organization.officeLocation?.let { map["officeLocation"] = it }
        organization.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      22 -> {
        val website = item as Website
        // Kinds 22, 23, 25 and 26 share one shape: their required fields always, metadata only
        // when present.
        val map = mutableMapOf<String, Any?>("url" to website.url, "label" to website.label.toJson())
        website.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      23 -> {
        val socialMedia = item as SocialMedia
        val map = mutableMapOf<String, Any?>("username" to socialMedia.username, "label" to socialMedia.label.toJson())
        socialMedia.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      24 -> {
        val event = item as Event
        // Month, day and label are always written and year only when known, which matches what the
        // default branch reads back.
        val map = mutableMapOf<String, Any?>(
          "month" to event.month,
          "day" to event.day,
          "label" to event.label.toJson(),
        )
        event.year?.let { map["year"] = it }
        event.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      25 -> {
        val relation = item as Relation
        val map = mutableMapOf<String, Any?>("name" to relation.name, "label" to relation.label.toJson())
        relation.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      26 -> {
        val note = item as Note
        val map = mutableMapOf<String, Any?>("note" to note.note)
        note.metadata?.let { map["metadata"] = it.toJson() }
        map
      }
      27 -> {
        // Decodes a photo whose images arrive as Base64 strings.
        val json = item as Map<String, Any?>
        Photo(
          (json["thumbnail"] as? String)?.let {
            // An invalid Base64 string yields a null image instead of failing the whole photo; a
            // missing or non-string value is null as well.
            try {
              Base64.decode(it, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
              null
            }
          },
          (json["fullSize"] as? String)?.let {
            try {
              Base64.decode(it, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
              null
            }
          },
          (json["metadata"] as? Map<String, Any?>)?.let { PropertyMetadata.fromJson(it) },
        )
      }
      28 -> {
        val json = item as Map<String, Any?>
        // A missing or non-string username throws here, and a missing or non-map label throws
        // IllegalArgumentException below.
        val username = json["username"] as String
        val labelJson = json["label"] as? Map<String, Any?>
          ?: throw IllegalArgumentException("Missing label")
        SocialMedia(
          username,
          TaskDispatcher.parseLabel(labelJson),
          Helpers.parseOptional(json, "metadata", PropertyMetadata.Companion::fromJson),
        )
      }
      else -> {
        // Any kind not listed above, including negative ones, decodes an Event.
        val json = item as Map<String, Any?>
        val year = json["year"] as? Int
        // Month and day default to 1 when absent or not an Int. So a map with only a label gives
        // year null, month 1, day 1, and a Long value also falls back to 1.
        val month = json["month"] as? Int ?: 1
        val day = json["day"] as? Int ?: 1
        // Unlike year, month and day, the label has no default, so decoding fails without it.
        val labelJson = json["label"] as? Map<String, Any?>
          ?: throw IllegalArgumentException("Missing label")
        Event(
          year,
          month,
          day,
          TaskDispatcher.parseLabel(labelJson),
          Helpers.parseOptional(json, "metadata", PropertyMetadata.Companion::fromJson),
        )
      }
    }
  }
}
