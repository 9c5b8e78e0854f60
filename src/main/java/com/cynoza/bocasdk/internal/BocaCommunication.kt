package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData
import unnamed.BehaviorSubjectRelay
import unnamed.BocaConfiguration
import unnamed.ComponentRegistry
import unnamed.PrinterConnection

internal class BocaCommunication(communicationSystem: PrinterConnection) {

    private val system: PrinterConnection = communicationSystem
    /**
     * Both translators are built on first use, not when the object is created.
     */
    private val bmpTranslator = lazy { createBmpTranslator() }
    private val pcxTranslator = lazy { createPcxTranslator() }

    private val commandQueue: ComponentRegistry<Pair<ByteArray, Image?>> = ComponentRegistry(5)

    /**
     * Starts from the default configuration until it is replaced.
     */
    var state: BocaConfiguration = BocaConfiguration.DEFAULT

    val protocol = system.protocol

    private val statusSubject = BehaviorSubjectRelay<BocaResponseData>()
    val statusStream = statusSubject
}
