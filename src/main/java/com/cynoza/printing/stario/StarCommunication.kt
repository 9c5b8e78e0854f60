package com.cynoza.printing.stario

/**
 * How far a Star print job got: the stage it failed at, or Success.
 */
object StarCommunication {
    enum class Result { Success, ErrorOpenPort, ErrorBeginCheckedBlock, ErrorWritePort, ErrorEndCheckedBlock }
}
