/*
 * Carries the outcome of a form submission, which counts as successful unless set otherwise.
 */
package com.cynoza.data.model

data class FormSubmissionData(val success: Boolean = true)
