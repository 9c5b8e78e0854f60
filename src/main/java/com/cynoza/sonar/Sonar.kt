package com.cynoza.sonar

import com.cynoza.data.sonar.SonarRepository
import com.cynoza.data.user.UserRepository
import unnamed.CryptoHolder
import unnamed.SonarApi

class Sonar(
    private val sonarRepository: SonarRepository,
    private val userRepository: UserRepository
) : SonarApi {

    /**
     * Starts as null until a holder is assigned.
     */
    var scope: CryptoHolder? = null

    /**
     * Created on first access and then reused by this instance.
     */
    val subject by lazy {
        io.reactivex.subjects.a<CryptoHolder>()
    }

}
