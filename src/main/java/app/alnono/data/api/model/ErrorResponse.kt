/*
 * Carries a single error text as its only, read-only property.
 */
package app.alnono.data.api.model

class ErrorResponse(val error: String)
