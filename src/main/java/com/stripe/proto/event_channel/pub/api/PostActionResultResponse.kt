/*
 * Defines an empty proto3 response message that declares no fields, so all of its state is the
 * unknown-field bytes. Decoding keeps every incoming field as unknown, both encode paths write
 * those bytes back verbatim, and redaction empties them, so a redacted response encodes to zero
 * bytes.
 */
package com.stripe.proto.event_channel.pub.api

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

public class PostActionResultResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PostActionResultResponse, PostActionResultResponse.Builder>(ADAPTER, unknownFields) {
    /**
     * Only the unknown bytes are carried into the builder, since there are no fields to copy.
     */
    public override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Having no declared fields, equality reduces to comparing the unknown-field bytes.
     */
    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PostActionResultResponse) return false
        if (unknownFields != other.unknownFields) return false
        return true
    }

    /**
     * Computed straight from the unknown bytes on each call, so equal messages hash equally.
     */
    public override fun hashCode(): Int = unknownFields.hashCode()

    public override fun toString(): String = "PostActionResultResponse{}"

    public fun copy(unknownFields: ByteString = this.unknownFields): PostActionResultResponse =
        PostActionResultResponse(unknownFields)

    public class Builder : Message.Builder<PostActionResultResponse, Builder>() {
        public override fun build(): PostActionResultResponse = PostActionResultResponse(buildUnknownFields())
    }

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<PostActionResultResponse> = object :
                ProtoAdapter<PostActionResultResponse>(
            FieldEncoding.LENGTH_DELIMITED,
            PostActionResultResponse::class,
            "type.googleapis.com/com.stripe.event_channel.pub.api.PostActionResultResponse",
            Syntax.PROTO_3,
            null
        ) {
            // Returns the stored byte count, because those bytes already include their own tags
            // and lengths.
            public override fun encodedSize(`value`: PostActionResultResponse): Int = value.unknownFields.size

            public override fun encode(writer: ProtoWriter, `value`: PostActionResultResponse):
                    kotlin.Unit = writer.writeBytes(value.unknownFields)

            public override fun encode(writer: ReverseProtoWriter, `value`: PostActionResultResponse):
                    kotlin.Unit = writer.writeBytes(value.unknownFields)

            // Loops until nextTag signals the end with -1, routing each tag into the unknown-field
            // buffer that endMessageAndGetUnknownFields then returns.
            public override fun decode(reader: ProtoReader): PostActionResultResponse {
                val unknownFields = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    reader.readUnknownField(tag)
                }
                return PostActionResultResponse(
                    unknownFields = reader.endMessageAndGetUnknownFields(unknownFields),
                )
            }

            // Drops the unknown bytes, the only content this message can hold.
            public override fun redact(`value`: PostActionResultResponse): PostActionResultResponse =
                value.copy(
                    unknownFields = ByteString.EMPTY
                )
        }

        private const val serialVersionUID: Long = 0L
    }
}
