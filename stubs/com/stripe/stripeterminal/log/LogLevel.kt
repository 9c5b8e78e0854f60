// Stand-in for the card-reader payment SDK (com.stripe.stripeterminal, not served): its log level.
package com.stripe.stripeterminal.log

enum class LogLevel { NONE }
