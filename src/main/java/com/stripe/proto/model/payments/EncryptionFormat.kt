/*
 * Maps wire numbers 0 and 1 to TEST_ONLY and RSA, and back again; ADAPTER decodes through
 * fromValue and uses TEST_ONLY as the proto3 identity value.
 */
package com.stripe.proto.model.payments

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class EncryptionFormat(override val value: Int) : WireEnum {
  TEST_ONLY(0),
  RSA(1),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<EncryptionFormat> = object : EnumAdapter<EncryptionFormat>(
        EncryptionFormat::class, Syntax.PROTO_3, EncryptionFormat.TEST_ONLY
    ) {
      override fun fromValue(`value`: Int): EncryptionFormat? = EncryptionFormat.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): EncryptionFormat? = when (value) {
      0 -> TEST_ONLY
      1 -> RSA
      else -> null
    }
  }
}
