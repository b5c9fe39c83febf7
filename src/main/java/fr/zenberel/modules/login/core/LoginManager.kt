package fr.zenberel.modules.login.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.CallbackManager
import com.orhanobut.hawk.Hawk
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.rest.dto.ResultDTO
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.modules.login.R
import fr.zenberel.modules.login.core.model.Profile
import fr.zenberel.modules.login.core.model.config.Configuration
import fr.zenberel.modules.login.core.model.config.FacebookProvider
import fr.zenberel.modules.login.core.model.config.InAppProvider
import fr.zenberel.modules.login.core.rest.LoginRepository
import fr.zenberel.modules.login.core.rest.SigninResponse
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/**
 * Signs the user in (in-app account of the resort backend, or Facebook), keeps the signed-in
 * Profile (Hawk, so it survives a restart) and signs out. Logins and logouts are posted on EventBus.
 */
class LoginManager {

    /** Answer of a sign-in. onError gets the message to show, or null for the default one. */
    interface LoginCallback {
        fun onSuccess(profile: Profile)
        fun onCancel()
        fun onRedirect(url: String)
        fun onError(errorCode: String? = null)
    }

    interface LogoutCallback {
        fun onSuccess()
        fun onError(message: String?)
    }

    /** Posted when a user has signed in. */
    class UserLoginEvent(val context: Context, val profile: Profile)

    /** Posted when the user has signed out; modules drop the user's data. */
    class UserLogoutEvent(val context: Context)

    private val repository by lazy { LoginRepository() }
    private val callbackManager = CallbackManager.Factory.create()
    private var sourceId: Long = 0

    fun setSourceId(sourceId: Long) {
        this.sourceId = sourceId
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /** The login configuration of the source set with setSourceId. */
    fun getConfiguration(callback: ApiCache.Callback<Configuration>) {
        repository.getConfiguration(sourceId, callback)
    }

    /** The user chose not to sign in. */
    fun signalLoginCancel() {
        Logger.info("Login skipped")
    }

    /** Signs in with a resort account; an empty field sends nothing and gives its message. */
    fun inAppLogin(context: Context, provider: InAppProvider, username: String, password: String, callback: LoginCallback) {
        if (username.isBlank() || password.isEmpty()) {
            callback.onError(context.getString(R.string.lp_login_empty_fields))
            return
        }
        repository.signin(username.trim(), password, object : ApiCache.Callback<ResultDTO<SigninResponse>> {
            override fun onDataRetrieved(data: ResultDTO<SigninResponse>, expirationDate: DateTime, fromCache: Boolean, e: Exception?) {
                val response = data.data
                val profile = response?.profile
                val token = response?.token
                when {
                    response?.redirectUrl != null -> callback.onRedirect(response.redirectUrl!!)
                    profile != null && token != null -> {
                        profile.providerType = PROVIDER_IN_APP
                        profile.provider = provider
                        Hawk.put(SESSION_KEY, token)
                        saveProfile(profile)
                        EventBus.getDefault().post(UserLoginEvent(context, profile))
                        callback.onSuccess(profile)
                    }
                    else -> callback.onError(data.error)
                }
            }

            override fun onDataNotRetrieved(e: Exception?) {
                Logger.warn("In-app login failed", e)
                callback.onError()
            }
        })
    }

    /** Runs Facebook's login; FacebookLoginCallback finishes it. */
    fun facebookLogin(context: Context, provider: FacebookProvider, activity: Activity, callback: LoginCallback) {
        val facebook = com.facebook.login.LoginManager.getInstance()
        facebook.registerCallback(callbackManager, FacebookLoginCallback(provider, this, context, callback))
        facebook.logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun saveProfile(profile: Profile) {
        Hawk.put(PROFILE_KEY, profile)
    }

    /** The signed-in user's profile, or null when nobody is signed in. */
    fun loadProfile(): Profile? {
        return Hawk.get<Profile>(PROFILE_KEY)
    }

    /**
     * Ends the session on the backend (in-app accounts) and at Facebook, forgets the profile and
     * posts UserLogoutEvent. The callback tells whether the backend ended the session; the user is
     * signed out on this device in both cases.
     */
    fun logout(context: Context, callback: LogoutCallback) {
        val token = Hawk.get<String>(SESSION_KEY)
        Hawk.delete(SESSION_KEY)
        Hawk.delete(PROFILE_KEY)
        com.facebook.login.LoginManager.getInstance().logOut()
        EventBus.getDefault().post(UserLogoutEvent(context))
        if (token == null) {
            callback.onSuccess()
            return
        }
        repository.logout(token, object : ApiCache.Callback<ResultDTO<Boolean>> {
            override fun onDataRetrieved(data: ResultDTO<Boolean>, expirationDate: DateTime, fromCache: Boolean, e: Exception?) {
                if (data.data == true) callback.onSuccess() else callback.onError(data.error)
            }

            override fun onDataNotRetrieved(e: Exception?) {
                callback.onError(e?.message)
            }
        })
    }

    companion object {
        const val PROVIDER_IN_APP = "IN_APP"
        private const val PROFILE_KEY = "lp_login_profile"
        private const val SESSION_KEY = "lp_login_session"
    }
}
