/*
 * Asks the user to confirm logging out and, on agreement, logs out through LoginManager and
 * relaunches the app's launch activity. Being a Function0, an instance can be handed wherever a
 * no-argument action is expected and run by calling it.
 */
package fr.zenberel.modules.login

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.modules.login.core.LoginManager
import fr.zenberel.modules.login.core.LoginManager.LogoutCallback

internal class LogoutConfirmation(private val activity: Activity) : Function0<Unit> {

    override fun invoke() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.lp_login_settings_logout_confirmation_msg)
            .setPositiveButton(android.R.string.yes) { _, _ ->
                LoginManager().logout(activity.applicationContext, object : LogoutCallback {
                    override fun onSuccess() {
                        // getLaunchIntentForPackage can return null, in which case ?.run skips the
                        // restart and nothing else happens.
                        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.run {
                            addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )

                            activity.startActivity(this)
                        }
                    }

                    override fun onError(message: String?) {
                        Logger.warn("Error during logout: " + message)
                        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.run {
                            addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )

                            activity.startActivity(this)
                        }
                    }
                })
            }
            .setNegativeButton(android.R.string.no, null)
            .create()
            .show()
    }
}
