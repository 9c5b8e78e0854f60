package unnamed

import com.cynoza.bocasdk.model.BocaResponseStatusCode

/**
 * One status a Boca printer reported: a known status code, or Custom with the text it sent.
 */
data class BocaResponseStatus(val code: BocaResponseStatusCode, val message: String?)
