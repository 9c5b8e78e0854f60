package unnamed

/**
 * The realtime ("sonar") client as the Koin graph offers it.
 */
interface SonarApi
