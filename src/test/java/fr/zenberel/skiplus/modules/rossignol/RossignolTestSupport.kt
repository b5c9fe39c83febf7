package fr.zenberel.skiplus.modules.rossignol

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.nfc.INfcTag
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import fr.zenberel.app.MainActivity
import fr.zenberel.app.MainActivity_
import fr.zenberel.skiplus.modules.rossignol.core.data.SkimeterDatabase
import fr.zenberel.skiplus.modules.rossignol.ui.fragment.ConfigurationFragment
import fr.zenberel.stub.backend.DataStore
import fr.zenberel.stub.backend.StubBackend
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Start of the app, waiting, and the sensor's NFC tag and BLE adverts, for the rossignol tests. */
object RossignolTestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /** Stub backend up, and an empty ski database (its singleton outlives the test's application). */
    fun setUp() {
        StubBackend.start()
        DataStore.reset()
        val instance = SkimeterDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as SkimeterDatabase?)?.close()
        instance.set(null, null)
        SkimeterDatabase.getInstance(app).clearAllTables()
    }

    /** Location and Bluetooth scan allowed. */
    fun grantRecording() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (10 ms a turn, so frames are drawn) until the condition holds; 10 s at most. */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    /** MainActivity_ started as the launcher starts it. */
    fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage("fr.zenberel.app")
        return Robolectric.buildActivity(MainActivity_::class.java, intent).setup().get()
    }

    /** The app started, then the "Rossignol" row of its menu tapped. */
    fun openRossignol(): MainActivity {
        val activity = launch()
        fr.zenberel.modules.login.AppDriver.tapMenu(activity, "Rossignol")
        return activity
    }

    fun navHost(activity: MainActivity) = (activity.supportFragmentManager
        .findFragmentById(fr.zenberel.modules.common.R.id.lp_common_container) as ConfigurationFragment).childFragmentManager
        .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    fun <T : View> view(activity: MainActivity, id: Int): T = navHost(activity).requireView().findViewById(id)

    fun text(activity: MainActivity, id: Int) = view<TextView>(activity, id).text.toString()

    /** NFC-V tag, first NDEF record of this type: "RSK 170", hw 1.2, sw 3.4, 170; ski id 0102030405060708. */
    fun rossignolTag(type: String = "ROSSIGNOL  SMtr"): Tag {
        val payload = ByteArray(60)
        "1234".toByteArray().copyInto(payload, 8)
        "RSK 170".toByteArray().copyInto(payload, 48)
        payload[58] = 170.toByte()
        val message = NdefMessage(NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, type.toByteArray(), ByteArray(0), payload))
        val extras = Bundle().apply {
            putParcelable(Ndef.EXTRA_NDEF_MSG, message)
            putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 256)
            putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY)
            putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_OTHER)
        }
        val service = Proxy.newProxyInstance(INfcTag::class.java.classLoader, arrayOf(INfcTag::class.java)) { _, method, _ ->
            when {
                method.name == "ndefRead" -> message
                method.returnType == java.lang.Boolean.TYPE -> true
                method.returnType == Integer.TYPE -> 0
                else -> null
            }
        } as INfcTag
        val ndef = 6 // NFC-V is 5
        return Tag(byteArrayOf(8, 7, 6, 5, 4, 3, 2, 1), intArrayOf(5, ndef), arrayOf(Bundle(), extras), 1, 0L, service).apply {
            setConnectedTechnology(ndef) // Robolectric's connect() only sets a flag of its own
        }
    }

    /** The device's NFC adapter (the device has NFC). */
    fun nfcAdapter(): NfcAdapter {
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
        return NfcAdapter.getDefaultAdapter(app)
    }

    /** A BLE advert of the sensor 0102030405060708 (bytes 4..11), with its count and time (bytes 13..16). */
    fun advert(count: Int, time: Int = count * 10): ScanResult {
        val bytes = byteArrayOf(16, 0xFF.toByte(), 0x12, 0x34, 1, 2, 3, 4, 5, 6, 7, 8, 0,
            (count shr 8).toByte(), count.toByte(), (time shr 8).toByte(), time.toByte())
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        return ScanResult(device, ScanRecord.parseFromBytes(bytes), -60, 0L)
    }
}
