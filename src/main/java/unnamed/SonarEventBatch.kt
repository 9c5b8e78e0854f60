package unnamed

import com.cynoza.sonar.Sonar

/**
 * The events of one realtime message, published on the sonar stream.
 */
data class SonarEventBatch(val sonar: Sonar?, val items: List<SonarEvent>)
