// Stand-in for the payment SDK's Moshi qualifier StringToBoolean (not in the tree, not served):
// it marks the String fields that StringToBooleanJsonAdapter reads from a JSON string or boolean.
package com.stripe.stripeterminal.internal.models

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class StringToBoolean
