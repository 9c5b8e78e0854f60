/*
 * Order reference with a uri, a nullable pk and an optional identifier for FHSerializable.
 */
package com.cynoza.network.model

data class Order(override val uri: String, override val pk: Long?, val identifier: String?): FHSerializable
