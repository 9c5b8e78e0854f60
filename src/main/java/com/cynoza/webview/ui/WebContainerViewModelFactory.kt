/*
 * Builds a fresh ViewModelProvider.Factory for WebContainerViewModel on each call by handing the
 * store owner, qualifier, optional parameters function and Koin scope to
 * KoinViewModelFactory.createViewModelFactory.
 */
package com.cynoza.webview.ui

import androidx.lifecycle.ViewModelProvider
import com.cynoza.webview.viewmodel.WebContainerViewModel
import org.koin.core.scope.Scope
import unnamed.KoinViewModelFactory
import unnamed.Qualifier
import unnamed.StoreOwner

class WebContainerViewModelFactory(private val owner: StoreOwner, private val qualifier: Qualifier?, private val parameters: (() -> Any)?, private val scope: Scope) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = KoinViewModelFactory.createViewModelFactory(owner, WebContainerViewModel::class, qualifier, parameters, scope)
}
