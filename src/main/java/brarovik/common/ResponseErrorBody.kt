/*
 * Holds an error response's numeric code and message as a data class.
 */
package brarovik.common

data class ResponseErrorBody(val code: Int, val message: String)
