/*
 * Represents a proto3 message with no declared fields, so all of its content is fields this schema
 * does not name. Decoding collects every tag from the input as raw unknown-field bytes. Encoding
 * writes those bytes back unchanged. Equality and hashing depend only on those bytes, and
 * redaction discards them.
 */
package com.stripe.proto.model.observability.health.domains.bbpos

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.jvm.JvmField
import okio.ByteString

class PaymentsScope(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PaymentsScope, PaymentsScope.Builder>(ADAPTER, unknownFields) {
    /**
     * The unknown bytes are seeded into the builder so that build() reproduces an equal message.
     */
    override fun newBuilder(): Builder = Builder().also { builder ->
        builder.addUnknownFields(unknownFields)
    }

    fun copy(unknownFields: ByteString = this.unknownFields): PaymentsScope =
        PaymentsScope(unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PaymentsScope) return false
        // Unknown fields are the only state, so two instances with identical bytes compare equal.
        if (unknownFields != other.unknownFields) return false
        return true
    }

    override fun hashCode(): Int = unknownFields.hashCode()

    /**
     * The unknown fields are left out, so every instance prints the same text.
     */
    override fun toString(): String = "PaymentsScope{}"

    class Builder : Message.Builder<PaymentsScope, Builder>() {
        override fun build(): PaymentsScope = PaymentsScope(
            unknownFields = buildUnknownFields(),
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PaymentsScope> = object : ProtoAdapter<PaymentsScope>(
            FieldEncoding.LENGTH_DELIMITED, 
            PaymentsScope::class, 
            "type.googleapis.com/com.stripe.proto.model.observability.health.domains.bbpos.PaymentsScope", 
            Syntax.PROTO_3, 
            null
        ) {
            override fun encodedSize(value: PaymentsScope): Int {
                // The size is just the raw unknown-field byte length, since no declared fields add
                // to it.
                var size = value.unknownFields.size
                return size
            }

            override fun encode(writer: ProtoWriter, value: PaymentsScope) {
                writer.writeBytes(value.unknownFields)
            }

            // There is a single write, so the reverse writer emits the same bytes as the forward
            // one.
            override fun encode(writer: ReverseProtoWriter, value: PaymentsScope) {
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): PaymentsScope {
                // forEachTag hands each tag to readUnknownField, so every field in the input is
                // kept as unknown bytes.
                val unknownFields = reader.forEachTag(reader::readUnknownField)
                return PaymentsScope(
                    unknownFields = unknownFields
                )
            }

            // Redaction clears the unknown bytes, which leaves an empty message.
            override fun redact(value: PaymentsScope): PaymentsScope = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
