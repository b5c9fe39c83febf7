/*
 * Wraps the ski DAO of the shared SkimeterDatabase so callers can add, delete, list and look up
 * skis; contains checks only whether a row with the ski's id exists and ignores the ski's other
 * fields.
 */
package fr.zenberel.skiplus.modules.rossignol.core.repository

import android.content.Context
import fr.zenberel.skiplus.modules.rossignol.core.data.SkimeterDatabase
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski

class SkiRepository(
    val context: Context
) {
    private val skiDao = SkimeterDatabase.getInstance(context).skiDao()

    fun addSki(ski: Ski) {
        skiDao.insert(ski)
    }

    fun deleteSki(ski: Ski) {
        skiDao.delete(ski)
    }

    fun getSkis(): List<Ski> {
        return skiDao.getAll()
    }

    fun getSki(id: String): Ski? {
        return skiDao.get(id)
    }

    fun contains(ski: Ski): Boolean {
        return skiDao.get(ski.id) != null
    }
}
