/*
 * Keeps a list of friend codes in Hawk storage under CODES_KEY; each add or remove reads the whole
 * list, changes a mutable copy and writes it back.
 */
package fr.zenberel.skiplus.modules.myfriends.core.manager

import android.content.Context
import com.orhanobut.hawk.Hawk
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsRepository

class FriendCodeManager(context: Context) {

    companion object {
        const val CODES_KEY = "CODES_KEY"
    }

    val myFriendsRepository: MyFriendsRepository

    init {
        myFriendsRepository = MyFriendsRepository(context)
    }

    private fun loadCodes(): List<String> {
        return Hawk.get(CODES_KEY, emptyList())
    }

    private fun saveCodes(codes: List<String>) {
        Hawk.put(CODES_KEY, codes)
    }

    fun addCode(code: String) {
        val codes = loadCodes().toMutableList()
        // Appends even when the code is already stored.
        codes += code
        saveCodes(codes)
    }

    fun removeCode(code: String) {
        val codes = loadCodes().toMutableList()
        // Removes only the first equal entry; an absent code leaves the list unchanged but still
        // rewrites it.
        codes -= code
        saveCodes(codes)
    }

}
