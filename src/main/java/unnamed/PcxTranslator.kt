package unnamed

/**
 * The PCX image translator BocaCommunication keeps beside the BMP one; no print path asks it for anything.
 */
class PcxTranslator
