// Stand-ins for the payment SDK's Dagger qualifiers (not in the tree, not served) that
// com/stripe/core/scheduling/dagger/SchedulingModule names: which dispatcher or scheduler is meant.
package com.stripe.core.dagger

import javax.inject.Qualifier

@Qualifier @Retention(AnnotationRetention.RUNTIME) annotation class Computation

@Qualifier @Retention(AnnotationRetention.RUNTIME) annotation class Global

@Qualifier @Retention(AnnotationRetention.RUNTIME) annotation class IO

@Qualifier @Retention(AnnotationRetention.RUNTIME) annotation class Main
