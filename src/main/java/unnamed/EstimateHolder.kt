/*
 * Result value that carries an estimate string as a ResourceBase.
 */
package unnamed

class EstimateHolder(val estimate: String) : ResourceBase()
