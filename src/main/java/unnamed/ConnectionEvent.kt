package unnamed

import com.cynoza.sonar.Sonar

/**
 * Published on the sonar stream when the realtime connection comes up (true) or goes down (false).
 */
data class ConnectionEvent(val sonar: Sonar, val connected: Boolean)
