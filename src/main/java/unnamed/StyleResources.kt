package unnamed

/** The style ids that the screens hold by name (the styles are in res/values). */
typealias StyleResources = R.style
