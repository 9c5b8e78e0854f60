/*
 * Defines an immutable proto3 message of twelve reader feature switches: eleven booleans and one
 * 64-bit poll interval in seconds, each tied to a fixed field tag from 1 to 12. Values come from
 * the constructor, from copy, or from the mutable Builder, whose build() snapshots its fields into
 * a new message; newBuilder() goes the other way. The companion ADAPTER turns messages into
 * protobuf bytes and back. encodedSize and both encode methods skip any field still at its
 * default, and decode starts every field at that same default, so an omitted field and a default
 * field read back the same. Tags the decoder does not know are kept as raw unknownFields bytes and
 * written back out on encode.
 */
package com.stripe.proto.model.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Every property is a read-only val, so a message never changes after construction. Each WireField
 * annotation ties a property to its tag and adapter, and OMIT_IDENTITY marks that the default
 * value (false or 0) is not written to the wire. unknownFields holds the bytes for tags outside 1
 * to 12 and is handed to the Message base, so it travels with the value.
 */
class ReaderFeatureFlags(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "tippingEnabled"
  )
  @JvmField
  val tipping_enabled: Boolean = false,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "allowNonBrowserEnv"
  )
  @JvmField
  val allow_non_browser_env: Boolean = false,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "enableServerDriven"
  )
  @JvmField
  val enable_server_driven: Boolean = false,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "enableSdkTransactionSessions"
  )
  @JvmField
  val enable_sdk_transaction_sessions: Boolean = false,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "serverDrivenPollIntervalSeconds"
  )
  @JvmField
  val server_driven_poll_interval_seconds: Long = 0L,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY
  )
  @JvmField
  val enableBbposVersioning: Boolean = false,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY
  )
  @JvmField
  val enableBbposDownloading: Boolean = false,
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "enableOnReaderTipping"
  )
  @JvmField
  val enable_on_reader_tipping: Boolean = false,
  @field:WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "enableUpdaterFactoryResetTarget"
  )
  @JvmField
  val enable_updater_factory_reset_target: Boolean = false,
  @field:WireField(
    tag = 10,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "enableConnectAndCollect"
  )
  @JvmField
  val enable_connect_and_collect: Boolean = false,
  /**
   * Controls whether reader firmware updates are enabled.
   */
  @field:WireField(
    tag = 11,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "enableFirmwareUpdates"
  )
  @JvmField
  val enable_firmware_updates: Boolean = false,
  /**
   * Controls whether reader firmware update retries are enabled.
   */
  @field:WireField(
    tag = 12,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "enableFirmwareUpdateRetries"
  )
  @JvmField
  val enable_firmware_update_retries: Boolean = false,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ReaderFeatureFlags, ReaderFeatureFlags.Builder>(ADAPTER, unknownFields) {
  // Copies every field and the unknown-field bytes into a fresh Builder, so a caller can change a
  // few values and build a new message while this one stays unchanged. A field added to the class
  // must also be copied here, or a newBuilder().build() round trip resets it to its default.
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.tipping_enabled = tipping_enabled
    builder.allow_non_browser_env = allow_non_browser_env
    builder.enable_server_driven = enable_server_driven
    builder.enable_sdk_transaction_sessions = enable_sdk_transaction_sessions
    builder.server_driven_poll_interval_seconds = server_driven_poll_interval_seconds
    builder.enableBbposVersioning = enableBbposVersioning
    builder.enableBbposDownloading = enableBbposDownloading
    builder.enable_on_reader_tipping = enable_on_reader_tipping
    builder.enable_updater_factory_reset_target = enable_updater_factory_reset_target
    builder.enable_connect_and_collect = enable_connect_and_collect
    builder.enable_firmware_updates = enable_firmware_updates
    builder.enable_firmware_update_retries = enable_firmware_update_retries
    // Without this line, a message decoded with unrecognised tags would lose them after a
    // newBuilder().build() round trip.
    builder.addUnknownFields(unknownFields)
    return builder
  }

  // Identity is checked first, then unknownFields is compared before the twelve fields. Two
  // messages with identical flags but different unknown bytes are therefore not equal.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ReaderFeatureFlags) return false
    if (unknownFields != other.unknownFields) return false
    if (tipping_enabled != other.tipping_enabled) return false
    if (allow_non_browser_env != other.allow_non_browser_env) return false
    if (enable_server_driven != other.enable_server_driven) return false
    if (enable_sdk_transaction_sessions != other.enable_sdk_transaction_sessions) return false
    if (server_driven_poll_interval_seconds != other.server_driven_poll_interval_seconds) return false
    if (enableBbposVersioning != other.enableBbposVersioning) return false
    if (enableBbposDownloading != other.enableBbposDownloading) return false
    if (enable_on_reader_tipping != other.enable_on_reader_tipping) return false
    if (enable_updater_factory_reset_target != other.enable_updater_factory_reset_target) return false
    if (enable_connect_and_collect != other.enable_connect_and_collect) return false
    if (enable_firmware_updates != other.enable_firmware_updates) return false
    if (enable_firmware_update_retries != other.enable_firmware_update_retries) return false
    return true
  }

  // The Message base keeps a cached hash in super.hashCode, where 0 means not yet computed. The
  // first call folds unknownFields and then each field in declaration order with multiplier 37,
  // and stores the result. A Boolean hashes to 1231 for true and 1237 for false, so flipping any
  // flag changes the hash. If the folded value happens to be 0, it is recomputed on every call,
  // giving the same answer each time.
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + tipping_enabled.hashCode()
      result = result * 37 + allow_non_browser_env.hashCode()
      result = result * 37 + enable_server_driven.hashCode()
      result = result * 37 + enable_sdk_transaction_sessions.hashCode()
      // Long.hashCode xors the upper and lower 32 bits, so an interval of 30 contributes 30.
      result = result * 37 + server_driven_poll_interval_seconds.hashCode()
      result = result * 37 + enableBbposVersioning.hashCode()
      result = result * 37 + enableBbposDownloading.hashCode()
      result = result * 37 + enable_on_reader_tipping.hashCode()
      result = result * 37 + enable_updater_factory_reset_target.hashCode()
      result = result * 37 + enable_connect_and_collect.hashCode()
      result = result * 37 + enable_firmware_updates.hashCode()
      result = result * 37 + enable_firmware_update_retries.hashCode()
      // Stored so that later calls skip the fold; the fields never change, so the cached value
      // cannot go stale.
      super.hashCode = result
    }
    return result
  }

  // Lists all twelve fields as name=value pairs in declaration order, including those still false
  // or 0; unknownFields is not printed. For a default message the output begins
  // ReaderFeatureFlags{tipping_enabled=false, allow_non_browser_env=false and ends
  // enable_firmware_update_retries=false}.
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """tipping_enabled=$tipping_enabled"""
    result += """allow_non_browser_env=$allow_non_browser_env"""
    result += """enable_server_driven=$enable_server_driven"""
    result +=
        """enable_sdk_transaction_sessions=$enable_sdk_transaction_sessions"""
    result +=
        """server_driven_poll_interval_seconds=$server_driven_poll_interval_seconds"""
    result += """enableBbposVersioning=$enableBbposVersioning"""
    result += """enableBbposDownloading=$enableBbposDownloading"""
    result += """enable_on_reader_tipping=$enable_on_reader_tipping"""
    result +=
        """enable_updater_factory_reset_target=$enable_updater_factory_reset_target"""
    result += """enable_connect_and_collect=$enable_connect_and_collect"""
    result += """enable_firmware_updates=$enable_firmware_updates"""
    result += """enable_firmware_update_retries=$enable_firmware_update_retries"""
    return result.joinToString(prefix = "ReaderFeatureFlags{", separator = ", ", postfix = "}")
  }

  // Every parameter defaults to the current value, so copy(enable_firmware_updates = true) changes
  // only that flag and keeps the rest, including unknownFields. The arguments are passed to the
  // constructor by position, so their order must match the primary constructor.
  fun copy(
    tipping_enabled: Boolean = this.tipping_enabled,
    allow_non_browser_env: Boolean = this.allow_non_browser_env,
    enable_server_driven: Boolean = this.enable_server_driven,
    enable_sdk_transaction_sessions: Boolean = this.enable_sdk_transaction_sessions,
    server_driven_poll_interval_seconds: Long = this.server_driven_poll_interval_seconds,
    enableBbposVersioning: Boolean = this.enableBbposVersioning,
    enableBbposDownloading: Boolean = this.enableBbposDownloading,
    enable_on_reader_tipping: Boolean = this.enable_on_reader_tipping,
    enable_updater_factory_reset_target: Boolean = this.enable_updater_factory_reset_target,
    enable_connect_and_collect: Boolean = this.enable_connect_and_collect,
    enable_firmware_updates: Boolean = this.enable_firmware_updates,
    enable_firmware_update_retries: Boolean = this.enable_firmware_update_retries,
    unknownFields: ByteString = this.unknownFields
  ): ReaderFeatureFlags = ReaderFeatureFlags(
    tipping_enabled,
    allow_non_browser_env,
    enable_server_driven,
    enable_sdk_transaction_sessions,
    server_driven_poll_interval_seconds,
    enableBbposVersioning,
    enableBbposDownloading,
    enable_on_reader_tipping,
    enable_updater_factory_reset_target,
    enable_connect_and_collect,
    enable_firmware_updates,
    enable_firmware_update_retries,
    unknownFields
  )

  // Mutable counterpart for stepwise construction. Each build() returns a new message of vals, so
  // later setter calls on the same builder do not affect messages already built.
  class Builder : Message.Builder<ReaderFeatureFlags, Builder>() {
    // Each builder field starts at the same default as the matching constructor parameter, so a
    // builder with nothing set builds a message equal to ReaderFeatureFlags().
    @JvmField
    var tipping_enabled: Boolean = false

    @JvmField
    var allow_non_browser_env: Boolean = false

    @JvmField
    var enable_server_driven: Boolean = false

    @JvmField
    var enable_sdk_transaction_sessions: Boolean = false

    // A plain Long with no range check; a negative value is accepted and, being nonzero, is
    // encoded.
    @JvmField
    var server_driven_poll_interval_seconds: Long = 0L

    @JvmField
    var enableBbposVersioning: Boolean = false

    @JvmField
    var enableBbposDownloading: Boolean = false

    @JvmField
    var enable_on_reader_tipping: Boolean = false

    @JvmField
    var enable_updater_factory_reset_target: Boolean = false

    @JvmField
    var enable_connect_and_collect: Boolean = false

    @JvmField
    var enable_firmware_updates: Boolean = false

    @JvmField
    var enable_firmware_update_retries: Boolean = false

    // Each fluent setter assigns its field and returns the same builder, so calls can be chained,
    // e.g. Builder().tipping_enabled(true).server_driven_poll_interval_seconds(30).build().
    fun tipping_enabled(tipping_enabled: Boolean): Builder {
      this.tipping_enabled = tipping_enabled
      return this
    }

    fun allow_non_browser_env(allow_non_browser_env: Boolean): Builder {
      this.allow_non_browser_env = allow_non_browser_env
      return this
    }

    fun enable_server_driven(enable_server_driven: Boolean): Builder {
      this.enable_server_driven = enable_server_driven
      return this
    }

    fun enable_sdk_transaction_sessions(enable_sdk_transaction_sessions: Boolean): Builder {
      this.enable_sdk_transaction_sessions = enable_sdk_transaction_sessions
      return this
    }

    fun server_driven_poll_interval_seconds(server_driven_poll_interval_seconds: Long): Builder {
      this.server_driven_poll_interval_seconds = server_driven_poll_interval_seconds
      return this
    }

    fun enableBbposVersioning(enableBbposVersioning: Boolean): Builder {
      this.enableBbposVersioning = enableBbposVersioning
      return this
    }

    fun enableBbposDownloading(enableBbposDownloading: Boolean): Builder {
      this.enableBbposDownloading = enableBbposDownloading
      return this
    }

    fun enable_on_reader_tipping(enable_on_reader_tipping: Boolean): Builder {
      this.enable_on_reader_tipping = enable_on_reader_tipping
      return this
    }

    fun enable_updater_factory_reset_target(enable_updater_factory_reset_target: Boolean):
        Builder {
      this.enable_updater_factory_reset_target = enable_updater_factory_reset_target
      return this
    }

    fun enable_connect_and_collect(enable_connect_and_collect: Boolean): Builder {
      this.enable_connect_and_collect = enable_connect_and_collect
      return this
    }

    fun enable_firmware_updates(enable_firmware_updates: Boolean): Builder {
      this.enable_firmware_updates = enable_firmware_updates
      return this
    }

    fun enable_firmware_update_retries(enable_firmware_update_retries: Boolean): Builder {
      this.enable_firmware_update_retries = enable_firmware_update_retries
      return this
    }

    // unknownFields comes from buildUnknownFields, which holds whatever was added through
    // addUnknownFields, such as the bytes copied in by newBuilder.
    override fun build(): ReaderFeatureFlags = ReaderFeatureFlags(
      tipping_enabled = tipping_enabled,
      allow_non_browser_env = allow_non_browser_env,
      enable_server_driven = enable_server_driven,
      enable_sdk_transaction_sessions = enable_sdk_transaction_sessions,
      server_driven_poll_interval_seconds = server_driven_poll_interval_seconds,
      enableBbposVersioning = enableBbposVersioning,
      enableBbposDownloading = enableBbposDownloading,
      enable_on_reader_tipping = enable_on_reader_tipping,
      enable_updater_factory_reset_target = enable_updater_factory_reset_target,
      enable_connect_and_collect = enable_connect_and_collect,
      enable_firmware_updates = enable_firmware_updates,
      enable_firmware_update_retries = enable_firmware_update_retries,
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    /**
     * A single shared adapter that the Message base uses for encoding, and that callers use for
     * decoding. LENGTH_DELIMITED is the wire type used when this message is nested inside another.
     * The type URL names the message when it is packed in a protobuf Any.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<ReaderFeatureFlags> = object : ProtoAdapter<ReaderFeatureFlags>(
      FieldEncoding.LENGTH_DELIMITED,
      ReaderFeatureFlags::class,
      "type.googleapis.com/com.stripe.proto.model.config.ReaderFeatureFlags",
      Syntax.PROTO_3,
      null
    ) {
      // Must return exactly the byte count that encode writes, since buffers and length prefixes
      // are sized from it. It starts from the raw unknown-field length and adds each non-default
      // field. Each bool costs 2 bytes: a one-byte key, which holds for all tags from 1 to 12,
      // plus one value byte. A message with only tipping_enabled true and no unknown fields
      // therefore has size 2.
      override fun encodedSize(value: ReaderFeatureFlags): Int {
        var size = value.unknownFields.size
        if (value.tipping_enabled != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.tipping_enabled)
        }
        if (value.allow_non_browser_env != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.allow_non_browser_env)
        }
        if (value.enable_server_driven != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enable_server_driven)
        }
        if (value.enable_sdk_transaction_sessions != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_sdk_transaction_sessions)
        }
        // INT64 is a varint, so an interval of 30 costs 1 key byte plus 1 value byte for 2 in
        // total, 300 costs 3, and any negative value uses the full 10 value bytes for 11 in total.
        if (value.server_driven_poll_interval_seconds != 0L) {
          size += ProtoAdapter.INT64.encodedSizeWithTag(5, value.server_driven_poll_interval_seconds)
        }
        if (value.enableBbposVersioning != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.enableBbposVersioning)
        }
        if (value.enableBbposDownloading != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enableBbposDownloading)
        }
        if (value.enable_on_reader_tipping != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(8, value.enable_on_reader_tipping)
        }
        if (value.enable_updater_factory_reset_target != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(9, value.enable_updater_factory_reset_target)
        }
        if (value.enable_connect_and_collect != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(10, value.enable_connect_and_collect)
        }
        if (value.enable_firmware_updates != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(11, value.enable_firmware_updates)
        }
        if (value.enable_firmware_update_retries != false) {
          size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.enable_firmware_update_retries)
        }
        return size
      }

      // Writes fields in ascending tag order and appends the unknown-field bytes last. Each check
      // mirrors encodedSize, so the two must change together.
      override fun encode(writer: ProtoWriter, value: ReaderFeatureFlags) {
        // Skipping false keeps proto3 default semantics: decode restores false for any absent tag,
        // so nothing is lost.
        if (value.tipping_enabled != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.tipping_enabled)
        }
        if (value.allow_non_browser_env != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.allow_non_browser_env)
        }
        if (value.enable_server_driven != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_server_driven)
        }
        if (value.enable_sdk_transaction_sessions != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_sdk_transaction_sessions)
        }
        if (value.server_driven_poll_interval_seconds != 0L) {
          ProtoAdapter.INT64.encodeWithTag(writer, 5, value.server_driven_poll_interval_seconds)
        }
        if (value.enableBbposVersioning != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.enableBbposVersioning)
        }
        if (value.enableBbposDownloading != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enableBbposDownloading)
        }
        if (value.enable_on_reader_tipping != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.enable_on_reader_tipping)
        }
        if (value.enable_updater_factory_reset_target != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.enable_updater_factory_reset_target)
        }
        if (value.enable_connect_and_collect != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.enable_connect_and_collect)
        }
        if (value.enable_firmware_updates != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.enable_firmware_updates)
        }
        if (value.enable_firmware_update_retries != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.enable_firmware_update_retries)
        }
        // Unknown fields are re-emitted as raw bytes, so data under tags this class does not
        // define survives a decode followed by an encode.
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so the steps run in the opposite order
      // of the forward encode: unknown bytes first, then tags 12 down to 1. The resulting bytes
      // match the forward encode, so a new field must be added at the mirrored position in both
      // methods.
      override fun encode(writer: ReverseProtoWriter, value: ReaderFeatureFlags) {
        writer.writeBytes(value.unknownFields)
        if (value.enable_firmware_update_retries != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.enable_firmware_update_retries)
        }
        if (value.enable_firmware_updates != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.enable_firmware_updates)
        }
        if (value.enable_connect_and_collect != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.enable_connect_and_collect)
        }
        if (value.enable_updater_factory_reset_target != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.enable_updater_factory_reset_target)
        }
        if (value.enable_on_reader_tipping != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.enable_on_reader_tipping)
        }
        if (value.enableBbposDownloading != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enableBbposDownloading)
        }
        if (value.enableBbposVersioning != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.enableBbposVersioning)
        }
        if (value.server_driven_poll_interval_seconds != 0L) {
          ProtoAdapter.INT64.encodeWithTag(writer, 5, value.server_driven_poll_interval_seconds)
        }
        if (value.enable_sdk_transaction_sessions != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_sdk_transaction_sessions)
        }
        if (value.enable_server_driven != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_server_driven)
        }
        if (value.allow_non_browser_env != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.allow_non_browser_env)
        }
        if (value.tipping_enabled != false) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.tipping_enabled)
        }
      }

      // Each local starts at the proto3 default, so a tag missing from the input leaves its field
      // false or 0. If a tag appears more than once, the last value read wins, since each
      // occurrence simply reassigns the local.
      override fun decode(reader: ProtoReader): ReaderFeatureFlags {
        var tipping_enabled: Boolean = false
        var allow_non_browser_env: Boolean = false
        var enable_server_driven: Boolean = false
        var enable_sdk_transaction_sessions: Boolean = false
        var server_driven_poll_interval_seconds: Long = 0L
        var enableBbposVersioning: Boolean = false
        var enableBbposDownloading: Boolean = false
        var enable_on_reader_tipping: Boolean = false
        var enable_updater_factory_reset_target: Boolean = false
        var enable_connect_and_collect: Boolean = false
        var enable_firmware_updates: Boolean = false
        var enable_firmware_update_retries: Boolean = false
        // forEachTag reads tags until the message ends, passes each one to the block, and returns
        // the bytes gathered by readUnknownField. Unknown tags must go through readUnknownField so
        // that the reader moves past their value.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> tipping_enabled = ProtoAdapter.BOOL.decode(reader)
            2 -> allow_non_browser_env = ProtoAdapter.BOOL.decode(reader)
            3 -> enable_server_driven = ProtoAdapter.BOOL.decode(reader)
            4 -> enable_sdk_transaction_sessions = ProtoAdapter.BOOL.decode(reader)
            // Read as a varint int64, the same encoding the adapter writes for tag 5.
            5 -> server_driven_poll_interval_seconds = ProtoAdapter.INT64.decode(reader)
            6 -> enableBbposVersioning = ProtoAdapter.BOOL.decode(reader)
            7 -> enableBbposDownloading = ProtoAdapter.BOOL.decode(reader)
            8 -> enable_on_reader_tipping = ProtoAdapter.BOOL.decode(reader)
            9 -> enable_updater_factory_reset_target = ProtoAdapter.BOOL.decode(reader)
            10 -> enable_connect_and_collect = ProtoAdapter.BOOL.decode(reader)
            11 -> enable_firmware_updates = ProtoAdapter.BOOL.decode(reader)
            12 -> enable_firmware_update_retries = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // Built with named arguments, so their order here does not matter. The decoded unknown
        // bytes are attached, so re-encoding reproduces them.
        return ReaderFeatureFlags(
          tipping_enabled = tipping_enabled,
          allow_non_browser_env = allow_non_browser_env,
          enable_server_driven = enable_server_driven,
          enable_sdk_transaction_sessions = enable_sdk_transaction_sessions,
          server_driven_poll_interval_seconds = server_driven_poll_interval_seconds,
          enableBbposVersioning = enableBbposVersioning,
          enableBbposDownloading = enableBbposDownloading,
          enable_on_reader_tipping = enable_on_reader_tipping,
          enable_updater_factory_reset_target = enable_updater_factory_reset_target,
          enable_connect_and_collect = enable_connect_and_collect,
          enable_firmware_updates = enable_firmware_updates,
          enable_firmware_update_retries = enable_firmware_update_retries,
          unknownFields = unknownFields
        )
      }

      // No field carries a redaction marker, so every flag and the interval are kept and only the
      // unknown-field bytes are dropped. A message with no unknown fields comes back equal to its
      // input.
      override fun redact(value: ReaderFeatureFlags): ReaderFeatureFlags = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * A fixed serialization version. As a const in the companion, it compiles to a static field on
     * ReaderFeatureFlags, where Java serialization looks for it.
     */
    private const val serialVersionUID: Long = 0L
  }
}
