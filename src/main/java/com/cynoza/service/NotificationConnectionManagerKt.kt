@file:JvmName("NotificationConnectionManagerKt")

package com.cynoza.service

import android.content.Context

import com.cynoza.data.user.UserRepository
import com.google.firebase.messaging.FirebaseMessaging

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind

import unnamed.KoinScopes
import unnamed.Qualifiers

/**
 * Built once, on first access; Singleton gives one manager per root scope, with its three
 * dependencies resolved from the container.
 */
val serviceModule by lazy {
    KoinScopes.module {
        val definition = BeanDefinition(
            Qualifiers.rootScope,
            NotificationConnectionManager::class,
            null,
            { _ ->
                NotificationConnectionManager(
                    b(null, null, Context::class),
                    b(null, null, UserRepository::class),
                    b(null, null, FirebaseMessaging::class)
                )
            },
            Kind.Singleton,
            emptyList()
        )
        val factory = org.koin.core.instance.a(definition)
        addFactory(factory)
        // The instance is created when the container starts only if createdAtStart is set.
        if (createdAtStart) {
            addEagerFactory(factory)
        }
        Pair(this, factory)
    }
}
