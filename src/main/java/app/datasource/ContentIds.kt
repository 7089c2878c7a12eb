/*
 * Holds one string of content ids, exposed unchanged as ids.
 */
package app.datasource

class ContentIds(val ids: String)
