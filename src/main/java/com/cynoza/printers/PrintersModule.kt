/*
 * Lazily built Koin module providing PrintersViewModel, with its three constructor arguments
 * resolved by get().
 */
package com.cynoza.printers

import com.cynoza.printers.viewmodel.PrintersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val printersModule by lazy {
    module {
        viewModel { PrintersViewModel(get(), get(), get()) }
    }
}
