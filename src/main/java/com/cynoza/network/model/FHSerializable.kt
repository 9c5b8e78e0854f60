/*
 * Shared identity of a pk and a uri for models.
 */
package com.cynoza.network.model

interface FHSerializable {
    /**
     * Nullable here, so CustomerResponse can narrow it to a non-null Long.
     */
    val pk: Long?
    val uri: String
}
