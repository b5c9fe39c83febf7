/*
 * Backs a share-code screen: it shows the user's own share code and reports the outcome of adding
 * a friend by code. shareCodeState is Refreshing while a request runs and Data once it ends,
 * whether the request succeeded or failed. shareEvent is a one-shot event carrying exactly one
 * Status for each addFriend call that reports back. Construction loads the code from the friends
 * list.
 */
package fr.zenberel.skiplus.modules.myfriends.core.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import fr.zenberel.modules.common.utils.SingleLiveEvent
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsRepository

class ShareViewModel(
    application: Application
) : AndroidViewModel(application) {
    enum class Status {
        FRIEND_ADDED,
        ALREADY_FRIENDS_ERROR,
        UNKNOWN_CODE_ERROR,
        OWN_CODE_ERROR,
        UNKNOWN_ERROR,
    }
    /**
     * Refreshing carries no code; the view reads a code only from Data.
     */
    sealed class ShareCodeState {
        class Data(val shareCode: String): ShareCodeState()
        object Refreshing : ShareCodeState()
    }


    private val repository = MyFriendsRepository(application.applicationContext)

    val shareCodeState = MutableLiveData<ShareCodeState>()
    val shareEvent = SingleLiveEvent<Status>()

    init {
        loadMyFriendData()
    }

    private fun loadMyFriendData() {
        shareCodeState.value = ShareCodeState.Refreshing
        repository.getFriendsList(
            onSucceed = { myFriend, _ ->
                shareCodeState.value = ShareCodeState.Data(shareCode = myFriend.shareCode)
            },
            // No code then, but the refresh button works again.
            onFailure = {
                shareCodeState.value = ShareCodeState.Data(shareCode = "")
            }
        )
    }

    fun refreshShareCode() {
        // Keeps the shown code so a failed refresh can restore it; if the state was Refreshing or
        // unset, an empty string is restored.
        val shareCode = (shareCodeState.value as? ShareCodeState.Data)?.shareCode ?: ""
        shareCodeState.value = ShareCodeState.Refreshing
        repository.refreshShareCode(
            onSucceed = {
                shareCodeState.value = ShareCodeState.Data(shareCode = it.shareCode)
            },
            onFailure = {
                shareCodeState.value = ShareCodeState.Data(shareCode = shareCode)
            }
        )
    }

    /**
     * Each repository outcome callback maps to exactly one Status value posted through shareEvent.
     */
    fun addFriend(code: String) {
        repository.addFriend(
            shareCode = code,
            onAlreadyFriendFailure = {
                shareEvent.value = Status.ALREADY_FRIENDS_ERROR
            },
            onUnknownCodeFailure = {
                shareEvent.value = Status.UNKNOWN_CODE_ERROR
            },
            onSucceed = {
                shareEvent.value = Status.FRIEND_ADDED
            },
            onOwnCodeFailure = {
                shareEvent.value = Status.OWN_CODE_ERROR
            },
            onUnknownFailure = {
                shareEvent.value = Status.UNKNOWN_ERROR
            }
        )
    }
}
