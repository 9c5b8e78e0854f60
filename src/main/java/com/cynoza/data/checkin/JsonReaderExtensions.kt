/*
 * Converts Retrofit responses into FHResponse values and collects primary-key-bearing objects from
 * Gson JSON trees. extractFHResponse routes a successful body through the caller's transformer and
 * treats a 400 as a success by parsing its error body as the success type. Any other status
 * returns an Error, with the body parsed as R and a readable message drawn from the error JSON.
 * The JsonArray and JsonObject extensions recurse into each other to walk nested arrays and
 * objects, gathering every object that has a "pk" key.
 */
package com.cynoza.data.checkin

import com.cynoza.data.ErrorBody
import com.cynoza.data.FHResponse
import com.cynoza.data.HTTP_BAD_REQUEST
import com.cynoza.data.fhResponseErrorMessage
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * Declared inline with reified T and R so that T::class.java and R::class.java are available to
 * Gson at run time.
 */
internal inline fun <reified T, reified R> extractFHResponse(
  response: Response<T>,
  transformer: (T?) -> R
): FHResponse<R> {
  return when (response.isSuccessful) {
    true -> {
      if (response.isSuccessful) {
        // The transformer receives null when the body is empty.
        FHResponse.Success(transformer(response.body()))
      } else {
        val rawJson = response.errorBody()?.string()
        FHResponse.Error(
          code = response.code(),
          body = rawJson?.let {
            try {
              GsonBuilder().create().fromJson(it, R::class.java)
            } catch (e: Exception) {
              null
            }
          },
          message = rawJson?.let {
            try {
              val errorBody =
                GsonBuilder().create().fromJson(rawJson, ErrorBody::class.java)
              var errorMessage: String? = null
              val error = errorBody.error
              val allErrors: Array<String>? =
                errorBody.errors?.get("all")
              val anyErrors: Array<String>? =
                errorBody.errors?.values?.fold(emptyArray<String>()) { acc, it -> acc + it }
              // Fall back to every listed error when "all" has none
              val messages = if (allErrors.isNullOrEmpty()) anyErrors else allErrors
              if (!error.isNullOrEmpty()) {
                errorMessage = error
              } else if (!messages.isNullOrEmpty()) {
                errorMessage = if (messages.size > 1) {
                  messages.joinToString("\n", transform = fhResponseErrorMessage)
                } else {
                  messages.first()
                }
              }
              errorMessage
            } catch (e: Exception) {
              null
            }
          }
        )
      }
    }
    false -> {
      // A 400 still yields Success; if the error body is missing or fails to parse as T, the
      // transformer is called with null.
      if (response.code() == HTTP_BAD_REQUEST) {
        FHResponse.Success(
          transformer(
            response.errorBody()?.let {
              try {
                GsonBuilder().create().fromJson(it.charStream(), T::class.java)
              } catch (e: Exception) {
                null
              }
            }
          )
        )
      } else if (response.isSuccessful) {
        FHResponse.Success(null)
      } else {
        // The error body can be read only once, so it is kept as a string and parsed twice below,
        // once as R and once as ErrorBody.
        val rawJson = response.errorBody()?.string()
        FHResponse.Error(
          code = response.code(),
          body = rawJson?.let {
            try {
              GsonBuilder().create().fromJson(rawJson, R::class.java)
            } catch (e: Exception) {
              null
            }
          },
          message = rawJson?.let {
            try {
              val errorBody =
                GsonBuilder().create().fromJson(rawJson, ErrorBody::class.java)
              var errorMessage: String? = null
              val error = errorBody.error
              val allErrors: Array<String>? =
                errorBody.errors?.get("all")
              val anyErrors: Array<String>? =
                errorBody.errors?.values?.fold(emptyArray<String>()) { acc, it -> acc + it }
              // Fall back to every listed error when "all" has none
              val messages = if (allErrors.isNullOrEmpty()) anyErrors else allErrors
              // A top-level error string takes precedence over the list. For example, errors
              // {"email":["bad"],"name":["short"]} with no "all" key gives ["bad","short"], which
              // is mapped through fhResponseErrorMessage and joined with newlines; a single
              // message is returned as is.
              if (!error.isNullOrEmpty()) {
                errorMessage = error
              } else if (!messages.isNullOrEmpty()) {
                errorMessage = if (messages.size > 1) {
                  messages.joinToString("\n", transform = fhResponseErrorMessage)
                } else {
                  messages.first()
                }
              }
              errorMessage
            } catch (e: Exception) {
              // Malformed JSON leaves the message null instead of failing the whole conversion.
              null
            }
          }
        )
      }
    }
  }
}

fun JsonArray.flatMap(): List<JsonObject> {
  // Inside, flatMap with a lambda resolves to the Iterable overload, not to this extension.
  // Primitives and JSON nulls contribute nothing.
  return this.flatMap {
    when (it) {
      is JsonObject -> it.allChildren
      is JsonArray -> it.flatMap()
      else -> emptyList()
    }
  }
}

val JsonObject.allChildren: List<JsonObject>
  get() {
    // Objects carrying a "pk" key are the ones collected
    val predicate: (JsonElement) -> Boolean = { it is JsonObject && it.has("pk") }
    val thisGraph = this.entrySet().map { it.value }
    // This object joins its own graph. Only it is tested against the predicate here; each child
    // object is tested by its own call.
    val graph = thisGraph + this
    // Results list this object first, then the matches from each entry in entry order. For
    // {"pk":1,"item":{"pk":2},"list":[{"pk":3},5]} the result is the outer object, then {"pk":2},
    // then {"pk":3}. Objects without "pk" are still searched.
    return listOf(this)
      .filter(predicate)
      .map { it.asJsonObject } +
      graph.flatMap {
        when (it) {
          // Skipping this object stops endless recursion.
          this -> emptyList()
          is JsonObject -> it.allChildren
          is JsonArray -> it.flatMap()
          else -> emptyList()
        }
      }
  }
