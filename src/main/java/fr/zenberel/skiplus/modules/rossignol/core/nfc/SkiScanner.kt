/*
 * Reads NFC-V tags in Android reader mode and turns a matching NDEF record into a Ski that is
 * passed to every registered listener. Callers register listeners, call startScan with the
 * foreground activity and call stopScan when done. Between those calls the adapter calls
 * onTagDiscovered for each tag. That method checks the first record's type, then reads fixed
 * payload offsets for the model, size and versions. Any exception during reading is logged, and no
 * listener is called.
 */
package fr.zenberel.skiplus.modules.rossignol.core.nfc

import android.app.Activity
import android.content.Intent
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.provider.Settings

import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.core.utils.toHexString

object SkiScanner : NfcAdapter.ReaderCallback {

    /**
     * This list is shared by every caller of the singleton and keeps duplicates, so a listener
     * added twice is notified twice, and removeListener drops only one copy.
     */
    private val listeners: MutableList<OnSkiDiscoveredListener> = mutableListOf()

    fun addListener(listener: OnSkiDiscoveredListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnSkiDiscoveredListener) {
        listeners.remove(listener)
    }

    /**
     * This only checks that an adapter exists, and the adapter may still be switched off.
     */
    fun isNfcAvailable(activity: Activity) = NfcAdapter.getDefaultAdapter(activity) != null

    fun isNfcEnabled(activity: Activity): Boolean {
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        return adapter != null && adapter.isEnabled
    }

    fun openNfcSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }

    fun startScan(activity: Activity) {
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        val bundle = Bundle()

        // Reader mode needs the activity in the foreground, and only NFC-V tags are polled. When
        // there is no adapter, the call is skipped silently.
        adapter?.enableReaderMode(activity, this, NfcAdapter.FLAG_READER_NFC_V, bundle)
    }

    fun stopScan(activity: Activity) {
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        adapter?.disableReaderMode(activity)
    }

    override fun onTagDiscovered(tag: Tag?) {
        if (tag == null) return

        val ndef = Ndef.get(tag)

        try {
            // use closes the connection however the reading ends.
            ndef?.use { nonNullNdef ->
                nonNullNdef.connect()

                if (nonNullNdef.isConnected) {
                    nonNullNdef.ndefMessage?.let { nonNullMessage ->
                        nonNullMessage.records?.let { records ->
                            records.first()?.let { record ->
                                if (!record.isRossignolSki()) return@let

                                val rossignolSki = Ski(
                                    id = getTagUid(tag),
                                    model = getSkiModelReference(record),
                                    size = getSkiSize(record),
                                    hardwareVersion = getHardwareVersion(record),
                                    softwareVersion = getSoftwareVersion(record)
                                )

                                // Listeners run on the thread that delivered the tag, which is not
                                // the UI thread.
                                listeners.forEach { listener ->
                                    listener.onSkiDiscovered(rossignolSki)
                                }
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            Logger.error("Error while reading NFC", exception)
        }
    }

    private fun NdefRecord.isRossignolSki(): Boolean {
        return String(this.type) == "ROSSIGNOL  SMtr"
    }

    /**
     * The ID bytes are reversed before hex encoding, so an ID of 04 A1 B2 is encoded in the order
     * B2, A1, 04.
     */
    private fun getTagUid(tag: Tag): String = tag.id.reversedArray().toHexString()

    private fun getSkiModelReference(record: NdefRecord): String {
        // Both bounds are inclusive, so this reads the seven bytes at offsets 48 to 54, decodes
        // them with the default charset and trims whitespace.
        return record.readBytes(startAddress = 48, endAddress = 54)
            .let(::String)
            .trim()
    }

    // Size is stored as a 24-bit big-endian value
    private fun getSkiSize(record: NdefRecord): Int {
        val bytes = record.readBytes(startAddress = 56, endAddress = 58)
        val byte0 = bytes[0].toInt() and 0xFF
        val byte1 = bytes[1].toInt() and 0xFF
        val byte2 = bytes[2].toInt() and 0xFF

        // For example, bytes 0x00, 0x06 and 0xA4 give 6*256 + 164 = 1700. The 0xFF masks keep 0xA4
        // from sign-extending to a negative Int.
        return byte0 shl 16 or (byte1 shl 8) or (byte2 shl 0)
    }

    private fun getHardwareVersion(record: NdefRecord): String {
        // Each byte is taken as a character code, so bytes 0x31 and 0x32 give "1.2".
        val major = Char(record.readByte(address = 8).toInt())
        val minor = Char(record.readByte(address = 9).toInt())

        return "$major.$minor"
    }

    private fun getSoftwareVersion(record: NdefRecord): String {
        val major = Char(record.readByte(address = 10).toInt())
        val minor = Char(record.readByte(address = 11).toInt())

        return "$major.$minor"
    }

    private fun NdefRecord.readBytes(startAddress: Int, endAddress: Int): ByteArray {
        // Offsets past the payload end throw, and onTagDiscovered catches and logs the exception.
        return this.payload.slice(startAddress..endAddress).toByteArray()
    }

    private fun NdefRecord.readByte(address: Int): Byte {
        return this.payload[address]
    }

    interface OnSkiDiscoveredListener {
        fun onSkiDiscovered(ski: Ski)
    }
}
