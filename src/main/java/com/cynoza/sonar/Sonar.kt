/*
 * Holds a sonar repository, an optional scope value and a lazily created subject that reaches only
 * later subscribers.
 */
package com.cynoza.sonar

import com.cynoza.data.sonar.SonarRepository
import com.cynoza.data.user.UserRepository
import io.reactivex.subjects.PublishSubject
import unnamed.SonarApi

open class Sonar(
    val sonarRepository: SonarRepository,
    private val userRepository: UserRepository
) : SonarApi {

    var scope: Any? = null

    val subject by lazy {
        PublishSubject.create<Any>()
    }

}
