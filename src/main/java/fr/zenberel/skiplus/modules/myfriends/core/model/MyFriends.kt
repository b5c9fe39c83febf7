package fr.zenberel.skiplus.modules.myfriends.core.model

/**
 * The user's friends, with their last shared positions, and the user's own share code.
 */
class MyFriends {
    var friends: List<Friend> = emptyList()
    var shareCode: String = ""
}
