/*
 * Builds a User from a login Profile, sends it through SkiPlusAuthRepository.auth, and maps the
 * reply to one LoginCallback call. Each handler calls exactly one callback method: onSucceed only
 * for status 0 with a user present, onCCUAcceptanceNeeded for status -10, -11 or -12, and onFailed
 * for anything else, including a null status, status 0 without a user, or a request that was not
 * retrieved.
 */
package fr.zenberel.skiplus.modules.core.core

import android.content.Context
import fr.zenberel.modules.common.AbstractManager
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.login.core.model.Profile
import fr.zenberel.skiplus.modules.core.core.model.LoginResponse
import fr.zenberel.skiplus.modules.core.core.model.User
import fr.zenberel.skiplus.modules.core.core.rest.SkiPlusAuthRepository
import org.joda.time.DateTime
import java.util.Locale

open class SkiPlusLoginManager(context: Context) : AbstractManager() {

	interface LoginCallback {
		fun onSucceed(user: User)
		fun onFailed()
		fun onCCUAcceptanceNeeded()
	}

	private val repository: SkiPlusAuthRepository = SkiPlusAuthRepository()

	open fun login(profile: Profile, cguAcceptDate: DateTime?, callback: LoginCallback) {
		val user: User = User()
		user.email = profile.email
		user.firstname = profile.firstname
		user.name = profile.lastname
		user.birthdate = profile.birthdate
		user.provider = profile.providerType
		user.providerUserId = profile.username
		user.lang = Locale.getDefault().language
		// A null date leaves cguAcceptDate null; otherwise it is sent as text in this pattern.
		user.cguAcceptDate = cguAcceptDate?.toString("yyyy-MM-dd HH:mm:ss")

		repository.auth(user, object : ApiCache.Callback<LoginResponse> {
			// The expiration date, cache flag and exception are ignored; only the status and the
			// user decide the outcome.
			override fun onDataRetrieved(data: LoginResponse, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
				val statut: Int? = data.statut
				if (statut != null && statut == 0) {
					val loggedUser: User? = data.user
					if (loggedUser != null) {
						callback.onSucceed(loggedUser)
					} else {
						callback.onFailed()
					}
				} else if (statut == -10 || statut == -11 || statut == -12) {
					callback.onCCUAcceptanceNeeded()
				} else {
					callback.onFailed()
				}
			}

			override fun onDataNotRetrieved(e: Exception?) {
				callback.onFailed()
			}
		})
	}

}
