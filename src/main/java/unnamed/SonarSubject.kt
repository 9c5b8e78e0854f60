package unnamed

import com.cynoza.sonar.Sonar

/**
 * Holds a Sonar, which may be null, together with a subject.
 */
class SonarSubject(
    val sonar: Sonar?,
    val subject: io.reactivex.subjects.a
)
