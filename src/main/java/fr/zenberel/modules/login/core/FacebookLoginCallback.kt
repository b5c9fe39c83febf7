/*
 * Turns a finished Facebook login into a saved app profile. On success it asks the Graph API for
 * the user's id, names and email, maps the JSON reply onto a Profile and stores it through
 * LoginManager. It then posts a login event on the default EventBus and only after that reports
 * success to the caller's callback. Cancellation and Facebook errors are forwarded to the callback
 * without their details.
 */
package fr.zenberel.modules.login.core

import android.content.Context
import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.fasterxml.jackson.databind.ObjectMapper
import fr.zenberel.modules.login.core.model.FacebookUser
import fr.zenberel.modules.login.core.model.Profile
import fr.zenberel.modules.login.core.model.config.FacebookProvider
import org.greenrobot.eventbus.EventBus

class FacebookLoginCallback(private val provider: FacebookProvider, private val manager: LoginManager, private val context: Context, private val callback: LoginManager.LoginCallback) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        val request = GraphRequest.newMeRequest(result.accessToken) { _, response ->
            response?.also {
                if (it.error == null) {
                    // Parse user data
                    val mapper = ObjectMapper()
                    val user = mapper.readValue(it.rawResponse, FacebookUser::class.java)

                    // Save user profile
                    val profile = Profile().apply {
                        providerType = "FACEBOOK"
                        // Only non-null fields are copied, so any field missing from the reply
                        // leaves the Profile's own default; the Facebook id becomes the username.
                        user.id?.also { username = it }
                        user.firstName?.also { firstname = it }
                        user.lastName?.also { lastname = it }
                        user.email?.also { email = it }
                        this.provider = this@FacebookLoginCallback.provider
                    }
                    manager.saveProfile(profile)

                    // Notify success
                    EventBus.getDefault().post(LoginManager.UserLoginEvent(context, profile))
                    callback.onSuccess(profile)
                } else {
                    // Notify error
                    callback.onError()
                }
            } ?: run {
                // Notify error
                callback.onError()
            }
        }

        // Limits the reply to the four fields read into FacebookUser; the parameters are attached
        // before executeAsync so the request carries them.
        val parameters = Bundle().apply {
            putString("fields", "id,first_name,last_name,email")
        }

        request.parameters = parameters
        request.executeAsync()
    }

    override fun onCancel() {
        callback.onCancel()
    }

    override fun onError(error: FacebookException) {
        callback.onError()
    }
}
