package fr.zenberel.skiplus.modules.rossignol.core.utils

/**
 * Lower-case hex, two digits per byte and no separator: bytes 0x0A, 0xFF give "0aff". The NFC tag
 * id and the BLE advertisement id are both turned into text here, so the two compare equal.
 */
fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it.toInt() and 0xFF) }
