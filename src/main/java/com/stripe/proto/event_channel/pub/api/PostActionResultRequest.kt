/*
 * Defines a proto3 request holding an optional DeviceInfo under tag 1, an optional
 * ReaderActionResult under tag 2, and any unrecognized fields. Instances are immutable, so changes
 * go through newBuilder() or copy(), and the companion ADAPTER handles sizing, forward and reverse
 * encoding, decoding and redaction. Both fields use OMIT_IDENTITY, so a null field is not written
 * at all, and on decode an absent tag leaves that field null.
 */
package com.stripe.proto.event_channel.pub.api

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.stripe.proto.event_channel.pub.message.ReaderActionResult
import com.stripe.proto.model.common.DeviceInfo
import okio.ByteString

public class PostActionResultRequest(
    @WireField(
        adapter = "com.stripe.proto.model.common.DeviceInfo#ADAPTER",
        jsonName = "deviceInfo",
        label = WireField.Label.OMIT_IDENTITY,
        tag = 1
    )
    @JvmField
    public val device_info: DeviceInfo? = null,
    @WireField(
        adapter = "com.stripe.proto.event_channel.pub.message.ReaderActionResult#ADAPTER",
        jsonName = "readerActionResult",
        label = WireField.Label.OMIT_IDENTITY,
        tag = 2
    )
    @JvmField
    public val reader_action_result: ReaderActionResult? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<PostActionResultRequest, PostActionResultRequest.Builder>(ADAPTER, unknownFields) {
    /**
     * Copies both fields and the unknown bytes into a fresh builder, so build() without changes
     * gives an equal message.
     */
    public override fun newBuilder(): Builder {
        val builder = Builder()
        builder.device_info = device_info
        builder.reader_action_result = reader_action_result
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Unknown bytes are compared first, then each field by its own equals, and a null field only
     * equals null.
     */
    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PostActionResultRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (device_info != other.device_info) return false
        if (reader_action_result != other.reader_action_result) return false
        return true
    }

    /**
     * The hash is cached in the inherited hashCode slot, with 0 meaning not yet computed, so a
     * hash that truly works out to 0 is recomputed on every call. Each step multiplies by 37 and
     * adds the next field's hash, with null counting as 0: for unknown bytes hashing to 5,
     * device_info hashing to 2 and no result, the value is (5*37+2)*37+0 = 6919.
     */
    public override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (device_info?.hashCode() ?: 0)
            result = result * 37 + (reader_action_result?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Only non-null fields are listed, so a request with neither field set prints
     * PostActionResultRequest{}, and unknown bytes are never shown.
     */
    public override fun toString(): String {
        val result = mutableListOf<String>()
        if (device_info != null) result += """device_info=$device_info"""
        if (reader_action_result != null) result += """reader_action_result=$reader_action_result"""
        return result.joinToString(prefix = "PostActionResultRequest{", separator = ", ", postfix = "}")
    }

    public fun copy(
        device_info: DeviceInfo? = this.device_info,
        reader_action_result: ReaderActionResult? = this.reader_action_result,
        unknownFields: ByteString = this.unknownFields
    ): PostActionResultRequest = PostActionResultRequest(device_info, reader_action_result, unknownFields)

    /**
     * Mutable counterpart filled by newBuilder(). Setters return the builder for chaining, and
     * build() snapshots the current values together with any accumulated unknown bytes.
     */
    public class Builder : Message.Builder<PostActionResultRequest, Builder>() {
        @JvmField
        public var device_info: DeviceInfo? = null

        @JvmField
        public var reader_action_result: ReaderActionResult? = null

        public fun device_info(device_info: DeviceInfo?): Builder {
            this.device_info = device_info
            return this
        }

        public fun reader_action_result(reader_action_result: ReaderActionResult?): Builder {
            this.reader_action_result = reader_action_result
            return this
        }

        public override fun build(): PostActionResultRequest = PostActionResultRequest(
            device_info, reader_action_result, buildUnknownFields())
    }

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<PostActionResultRequest> = object :
                ProtoAdapter<PostActionResultRequest>(
            FieldEncoding.LENGTH_DELIMITED,
            PostActionResultRequest::class,
            "type.googleapis.com/com.stripe.event_channel.pub.api.PostActionResultRequest",
            Syntax.PROTO_3,
            null
        ) {
            // For each present field, encodedSizeWithTag counts the tag, the length prefix and the
            // nested message bytes. The total must match what encode writes.
            public override fun encodedSize(`value`: PostActionResultRequest): Int {
                var size = value.unknownFields.size
                if (value.device_info != null) {
                    size += DeviceInfo.ADAPTER.encodedSizeWithTag(1, value.device_info)
                }
                if (value.reader_action_result != null) {
                    size += ReaderActionResult.ADAPTER.encodedSizeWithTag(2, value.reader_action_result)
                }
                return size
            }

            // Forward order writes tag 1, then tag 2, then the preserved unknown bytes.
            public override fun encode(writer: ProtoWriter, `value`: PostActionResultRequest):
                    kotlin.Unit {
                if (value.device_info != null) {
                    DeviceInfo.ADAPTER.encodeWithTag(writer, 1, value.device_info)
                }
                if (value.reader_action_result != null) {
                    ReaderActionResult.ADAPTER.encodeWithTag(writer, 2, value.reader_action_result)
                }
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so the steps run opposite to the
            // forward encode and produce the same byte layout. The unknown bytes, which come last
            // in the output, are written first.
            public override fun encode(writer: ReverseProtoWriter, `value`: PostActionResultRequest):
                    kotlin.Unit {
                writer.writeBytes(value.unknownFields)
                if (value.reader_action_result != null) {
                    ReaderActionResult.ADAPTER.encodeWithTag(writer, 2, value.reader_action_result)
                }
                if (value.device_info != null) {
                    DeviceInfo.ADAPTER.encodeWithTag(writer, 1, value.device_info)
                }
            }

            // Fields start null and stay null if their tag never appears. If a tag repeats, the
            // last occurrence replaces earlier ones. Tags other than 1 and 2 are kept as unknown
            // bytes rather than dropped.
            public override fun decode(reader: ProtoReader): PostActionResultRequest {
                var device_info: DeviceInfo? = null
                var reader_action_result: ReaderActionResult? = null
                val unknownFields = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        1 -> device_info = DeviceInfo.ADAPTER.decode(reader)
                        2 -> reader_action_result = ReaderActionResult.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PostActionResultRequest(
                    device_info = device_info,
                    reader_action_result = reader_action_result,
                    unknownFields = reader.endMessageAndGetUnknownFields(unknownFields)
                )
            }

            // Each present nested message is redacted through its own adapter, null fields stay
            // null, and the unknown bytes are cleared.
            public override fun redact(`value`: PostActionResultRequest): PostActionResultRequest =
                value.copy(
                    device_info = value.device_info?.let(DeviceInfo.ADAPTER::redact),
                    reader_action_result = value.reader_action_result?.let(ReaderActionResult.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY
                )
        }

        private const val serialVersionUID: Long = 0L
    }
}
