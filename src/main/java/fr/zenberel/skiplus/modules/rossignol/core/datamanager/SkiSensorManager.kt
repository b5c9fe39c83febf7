/*
 * Scans Bluetooth LE advertisements for one ski sensor, named by an id passed to start, and passes
 * its count and time readings to a listener, stamped with the phone's receipt time. start needs
 * the scan permissions and an enabled adapter, stores the id, then begins an unfiltered scan.
 * Every advertisement reaches the callback, which keeps only those whose id bytes match. stop ends
 * the scan when permission is still held.
 */
package fr.zenberel.skiplus.modules.rossignol.core.datamanager

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import fr.zenberel.skiplus.modules.rossignol.core.utils.toHexString

class SkiSensorManager(val context: Context, val listener: OnDataListener) {

    companion object {
        fun checkBleScanPermission(context: Context): Boolean {
            // Below API 31, BLUETOOTH_SCAN does not exist, so only the legacy BLUETOOTH permission
            // is checked; from API 31 on, both must be granted.
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    interface OnDataListener {
        fun onNewData(skiData: SkiData)
    }

    data class SkiData(
        val timestamp: Long,
        val count: Int,
        val time: Int
    )

    // Null on a device without Bluetooth, which then counts as Bluetooth off.
    private var bleAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // A result without a scan record becomes an empty array and is dropped by the length
            // check.
            val manufacturerData = result.scanRecord?.bytes ?: byteArrayOf()
            // Records too short to hold the sensor id and payload are ignored
            if (manufacturerData.size < 17) {
                return
            }
            // Bytes 4..11 hold the sensor id, 13..14 the count and 15..16 the time (big-endian)
            val id = manufacturerData.slice(4..11).toByteArray().toHexString()
            if (skiId == id) {
                // This is when the phone received the advertisement, not a time read from the
                // sensor.
                val timestamp = System.currentTimeMillis()
                // Masking with 0xFF undoes sign extension before the bytes are joined: 0x01 and
                // 0x2C give (1 shl 8) or 44 = 300, and 0xFF 0xFF gives 65535 rather than -1.
                val count =
                    (manufacturerData[13].toInt() and 0xFF) shl 8 or (manufacturerData[14].toInt() and 0xFF)
                val time =
                    (manufacturerData[15].toInt() and 0xFF) shl 8 or (manufacturerData[16].toInt() and 0xFF)
                listener.onNewData(SkiData(timestamp, count, time))
            }
        }
    }

    /**
     * Hex id of the sensor to follow; it is replaced on each start that passes its checks.
     */
    private lateinit var skiId: String

    @SuppressLint("MissingPermission")
    fun start(skiId: String) {
        // If permission is missing or Bluetooth is off, start does nothing and any earlier id is
        // kept.
        if (checkBleScanPermission(context) && isBleEnabled()) {
            // This must come before startScan, since results read skiId and an unset lateinit
            // property throws.
            this.skiId = skiId
            bleAdapter?.bluetoothLeScanner?.startScan(scanCallback)
        }
    }

    @SuppressLint("MissingPermission")
    fun stop() {
        if (checkBleScanPermission(context)) {
            // This passes the same callback object as start, so the platform can find the scan to
            // stop.
            bleAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
    }

    /**
     * False when Bluetooth is off or the device has no adapter.
     */
    fun isBleEnabled(): Boolean {
        return bleAdapter?.isEnabled == true
    }
}
