package com.cynoza.bocasdk.model

/**
 * The ticket path; toString is the FGL command that selects it.
 */
enum class BocaPath {
    P1, P2;

    override fun toString() = "<$name>"
}
