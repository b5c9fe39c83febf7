/*
 * Holds the saved ski list, the current selection and the last scanned ski, each exposed as
 * read-only LiveData over a private mutable copy. The list loads once at creation, and each rename
 * or delete goes through SkiRepository on the IO dispatcher and then reloads the whole list. All
 * updates use postValue because they run off the main thread, so observers receive them later on
 * the main thread.
 */
package fr.zenberel.skiplus.modules.rossignol.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.core.repository.SkiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RossignolViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * isNew is true when the ski's id was not found in the loaded list at selection time.
     */
    data class SelectedSki(val ski: Ski, val isNew: Boolean)

    private val repository = SkiRepository(application)

    private val _skis = MutableLiveData<List<Ski>>(emptyList())
    val skis: LiveData<List<Ski>> = _skis

    private val _selectedSki = MutableLiveData<SelectedSki?>(null)
    val selectedSki: LiveData<SelectedSki?> = _selectedSki

    private val _scannedSki = MutableLiveData<Ski?>(null)
    val scannedSki: LiveData<Ski?> = _scannedSki

    init {
        viewModelScope.launch(Dispatchers.IO) {
            _skis.postValue(repository.getSkis())
        }
    }

    fun editSkiName(ski: Ski, name:String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The Ski passed in is renamed in place before saving, so other holders of that object
            // see the new name.
            ski.name = name
            repository.addSki(ski)
            _skis.postValue(repository.getSkis())
        }
    }

    fun deleteSki(ski: Ski) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteSki(ski)
            _skis.postValue(repository.getSkis())
        }
    }

    fun setSelectedSki(ski: Ski?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (ski != null) {
                // A ski not found among the saved ones is selected as new
                val existingSki = _skis.value?.find { it.id == ski.id }
                if (existingSki != null) {
                    _selectedSki.postValue(SelectedSki(existingSki, false))
                } else {
                    _selectedSki.postValue(SelectedSki(ski, true))
                }
            } else {
                _selectedSki.postValue(null)
            }
        }
    }

    fun setScannedSki(ski: Ski?) {
        viewModelScope.launch(Dispatchers.IO) {
            _scannedSki.postValue(ski)
        }
    }
}
