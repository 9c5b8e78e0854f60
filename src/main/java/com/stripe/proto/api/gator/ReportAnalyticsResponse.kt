/*
 * Defines a protobuf message with no declared fields, so its only content is the unknown-field
 * bytes it carries. The builder, copy and adapter pass those bytes straight through: decode stores
 * every field it reads as unknown, both encode paths write the bytes back unchanged, and redact
 * drops them.
 */
package com.stripe.proto.api.gator

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

public class ReportAnalyticsResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReportAnalyticsResponse, ReportAnalyticsResponse.Builder>(ADAPTER, unknownFields) {
    /**
     * Seeds the builder with the current unknown bytes so that calling build() on an untouched
     * builder yields an equal message.
     */
    public override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * With nothing else to compare, two instances are equal only when their unknown-field bytes
     * match, so any two empty messages are equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ReportAnalyticsResponse) return false
        if (unknownFields != other.unknownFields) return false
        return true
    }

    public override fun hashCode(): Int = unknownFields.hashCode()

    /**
     * Unknown-field content is never printed, so two unequal messages can print the same text.
     */
    public override fun toString(): String = "ReportAnalyticsResponse{}"

    public fun copy(unknownFields: ByteString = this.unknownFields): ReportAnalyticsResponse =
        ReportAnalyticsResponse(unknownFields)

    public class Builder : Message.Builder<ReportAnalyticsResponse, Builder>() {
        public override fun build(): ReportAnalyticsResponse = ReportAnalyticsResponse(buildUnknownFields())
    }

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<ReportAnalyticsResponse> = object :
                ProtoAdapter<ReportAnalyticsResponse>(
            FieldEncoding.LENGTH_DELIMITED,
            ReportAnalyticsResponse::class,
            "type.googleapis.com/com.stripe.proto.api.gator.ReportAnalyticsResponse",
            Syntax.PROTO_3,
            null
        ) {
            // The size is exactly the stored unknown bytes, which already hold their own tags and
            // lengths, so nothing more is added.
            public override fun encodedSize(`value`: ReportAnalyticsResponse): Int = value.unknownFields.size

            public override fun encode(writer: ProtoWriter, `value`: ReportAnalyticsResponse):
                    kotlin.Unit = writer.writeBytes(value.unknownFields)

            public override fun encode(writer: ReverseProtoWriter, `value`: ReportAnalyticsResponse):
                    kotlin.Unit = writer.writeBytes(value.unknownFields)

            // Each tag read goes to the unknown-field buffer, and nextTag returns -1 once the
            // message ends.
            public override fun decode(reader: ProtoReader): ReportAnalyticsResponse {
                val unknownFields = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    reader.readUnknownField(tag)
                }
                return ReportAnalyticsResponse(
                    unknownFields = reader.endMessageAndGetUnknownFields(unknownFields),
                )
            }

            // Clearing the unknown bytes leaves an empty message that encodes to zero bytes.
            public override fun redact(`value`: ReportAnalyticsResponse): ReportAnalyticsResponse =
                value.copy(
                    unknownFields = ByteString.EMPTY
                )
        }

        private const val serialVersionUID: Long = 0L
    }
}
