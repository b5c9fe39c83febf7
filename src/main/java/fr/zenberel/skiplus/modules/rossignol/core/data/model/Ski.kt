/*
 * Room entity for a ski, keyed by id, that is also passed between Android components as a
 * Parcelable.
 */
package fr.zenberel.skiplus.modules.rossignol.core.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Ski")
data class Ski(@PrimaryKey val id: String, val model: String? = null, val size: Int = 0, var name: String? = null,
               var hardwareVersion: String? = null, var softwareVersion: String? = null) : Parcelable {

    /**
     * Writes fields in constructor order. createFromParcel reads them back in exactly this
     * sequence, so reordering either side scrambles values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(model)
        parcel.writeInt(size)
        parcel.writeString(name)
        parcel.writeString(hardwareVersion)
        parcel.writeString(softwareVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Ski> {
        override fun createFromParcel(parcel: Parcel): Ski {
            // id is asserted non-null, as writeToParcel always writes the non-null key.
            return Ski(parcel.readString()!!, parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Ski?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, where the Parcelable framework looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Ski> = Creator()
    }
}
