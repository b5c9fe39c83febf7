/*
 * Forwards raw gyroscope readings to a listener as timestamped y and z angular rates, leaving out
 * the x axis. start registers only if the device has a gyroscope, and stop unregisters the single
 * listener object that start used.
 */
package fr.zenberel.skiplus.modules.rossignol.core.datamanager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import java.util.concurrent.TimeUnit

class GyroscopeManager(val context: Context, val listener: OnMeasureListener) {

    companion object {
        /**
         * Sampling period in microseconds, as registerListener takes it: 10000 µs requests roughly
         * 100 readings per second.
         */
        private const val SENSOR_UPDATE_INTERVAL = 10000
    }

    interface OnMeasureListener {
        fun onNewMeasure(measure: Measure)
    }

    data class Measure(
        val timestamp: Long,
        val y: Float,
        val z: Float
    )

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null when the device has no gyroscope; start then registers nothing.
     */
    private val gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // Convert the event's boot-relative nanosecond timestamp to wall-clock milliseconds
            val timeInMs = System.currentTimeMillis() - SystemClock.elapsedRealtime() + TimeUnit.MILLISECONDS.convert(event.timestamp, TimeUnit.NANOSECONDS)
            // Example: a wall clock of 1,000,000 ms, an uptime of 50,000 ms and an event stamped
            // 49,990,000,000 ns give 1,000,000 − 50,000 + 49,990 = 999,990 ms; the values are in
            // rad/s.
            listener.onNewMeasure(
                Measure(
                    timeInMs,
                    event.values[1],
                    event.values[2],
                )
            )
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }

    fun start() {
        gyroscopeSensor?.also {
            sensorManager.registerListener(sensorEventListener, it, SENSOR_UPDATE_INTERVAL)
        }
    }

    fun stop() {
        sensorManager.unregisterListener(sensorEventListener)
    }

}
