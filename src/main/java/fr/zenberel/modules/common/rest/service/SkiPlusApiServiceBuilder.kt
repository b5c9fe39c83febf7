package fr.zenberel.modules.common.rest.service

/**
 * Services of the Ski+ server (account, stations, challenges, badges, ski days, friends).
 */
class SkiPlusApiServiceBuilder : AbstractServiceBuilder(URL) {

    companion object {
        const val URL = "https://skiplus.example/api/"
    }
}
