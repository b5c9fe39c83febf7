package fr.zenberel.modules.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.squareup.picasso.Picasso
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.analytics.AnalyticsHelper
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.common.model.item.BaseItem
import fr.zenberel.modules.common.model.item.Network
import fr.zenberel.modules.common.navigation.NavigationListener
import fr.zenberel.modules.common.navigation.topbar.TopBarConfig
import fr.zenberel.modules.common.ui.UIStateDelegate
import fr.zenberel.modules.common.ui.WebViewFragment_
import fr.zenberel.modules.common.utils.DialogUtils
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.modules.common.utils.UiUtils
import fr.zenberel.modules.login.R
import fr.zenberel.modules.login.core.LoginManager
import fr.zenberel.modules.login.core.model.Profile
import fr.zenberel.modules.login.core.model.config.Configuration
import fr.zenberel.modules.login.core.model.config.FacebookProvider
import fr.zenberel.modules.login.core.model.config.InAppProvider
import fr.zenberel.modules.login.core.model.config.LoginConfiguration
import org.joda.time.DateTime

/**
 * A [AbstractModuleFragment] controlling the [R.layout.lp_login_fragment] layout.
 */
open class LoginFragment : AbstractModuleFragment() {
    /**
     * Element positioned at the top of the page
     */
    private lateinit var header: ImageView

    /**
     * Information message displayed before the fields
     */
    private lateinit var info: TextView

    /**
     * The input where user type the username
     */
    private lateinit var username: TextView

    /**
     * The input where user type the password
     */
    private lateinit var password: TextView

    /**
     * Background of the page
     */
    private lateinit var background: ImageView

    /**
     * Valid the login form
     */
    private lateinit var loginButton: Button

    /**
     * Button to go to the forget password
     */
    private lateinit var forgetPasswordBtn: TextView

    /**
     * Allow user to skip login
     */
    private lateinit var passBtn: View

    /**
     * Allow user to go to the sign in page
     */
    private lateinit var signInBtn: View

    /**
     * Block allowing user to choose other login provider (facebook, mail)
     */
    private lateinit var otherProvider: View

    /**
     * Button to trigger the Facebook Login
     */
    private lateinit var facebookLoginBtn: View

    /**
     * Button to retry to retrieve the configuration
     */
    private lateinit var retryButton: View

    /**
     * View containing the page
     */
    private lateinit var scrollView: ScrollView

    private lateinit var stateDelegate: UIStateDelegate

    /**
     * Soft input mode the window had before this fragment switched it to adjust-resize; onDestroy
     * puts it back. It stays 0 if there was no activity or window at view creation.
     */
    private var originalInputMode: Int = 0


    protected val manager = LoginManager()

    /**
     * Display configuration of the login page (colors, images)
     */
    protected lateinit var configuration: LoginConfiguration

    /**
     * The source ID to launch once the login succeed.
     */
    var sourceIdToLaunch: Long = 0
        protected set

    /**
     * The item to display once the login succeed.
     */
    protected lateinit var baseItemToLaunch: BaseItem

    /**
     * Whether the information message is displayed
     */
    protected var displayInformationMessage: Boolean = false

    /**
     * Whether this fragments is behind the splash screen or not
     */
    protected var isInSplashScreen: Boolean = false

    private var inAppProvider: InAppProvider? = null

    /**
     * Null until a configuration is loaded. onBackPressed treats null as mandatory and does not
     * let the user leave.
     */
    private var wsConfiguration: Configuration? = null // The configuration retrieved from the WS.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateViewWithTheme(inflater, container, R.layout.lp_login_fragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are handed to the manager first, so login flows started through it receive their
        // activity result.
        manager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setupTopBarConfig(context: Context?) {
        super.setupTopBarConfig(context)

        // Hide the top bar when displayed behind the splash screen
        if (isInSplashScreen) {
            topBarConfig.setTitle("")
            topBarConfig.setVisible(false)
        } else if (sourceIdToLaunch != 0L) {
            val bottomBar = Config.getInstance().bottomBar
            // When the source to launch is reachable from the bottom bar, no navigation icon is
            // shown in the top bar.
            if (bottomBar.contains(sourceIdToLaunch)) {
                topBarConfig.setNavigationIconType(TopBarConfig.NavigationIconType.NOTHING)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                // Saved before switching to adjust-resize so the login fields resize above the
                // keyboard; restored in onDestroy.
                originalInputMode = window.attributes.softInputMode
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    /**
     * Needs the view to exist, since requireView throws otherwise. Also needs configuration to be
     * assigned first, or reading the lateinit property throws.
     */
    protected open fun afterViews() {
        // Assign views
        scrollView = requireView().findViewById(R.id.scroll_view)
        background = requireView().findViewById(R.id.background)
        header = requireView().findViewById(R.id.header)
        info = requireView().findViewById(R.id.info)
        username = requireView().findViewById(R.id.username)
        password = requireView().findViewById(R.id.password)
        loginButton = requireView().findViewById(R.id.login_btn)
        forgetPasswordBtn = requireView().findViewById(R.id.forget_password_btn)
        passBtn = requireView().findViewById(R.id.pass_btn)
        signInBtn = requireView().findViewById(R.id.sign_in_btn)
        otherProvider = requireView().findViewById(R.id.other_providers)
        facebookLoginBtn = requireView().findViewById(R.id.facebook_login_btn)
        retryButton = requireView().findViewById(R.id.retry_button)
        stateDelegate = UIStateDelegate(view, R.id.data)

        // Setup data
        manager.setSourceId(sourceId)
        // Set background
        background.setBackgroundColor(configuration.backgroundColor)
        // An empty image URL skips loading, leaving only the background color.
        if (configuration.backgroundImage.isNotEmpty()) {
            Picasso.get().load(configuration.backgroundImage).fit().centerCrop().into(background)
        }
        // Set header
        if (configuration.headerImage.isNotEmpty()) {
            Picasso.get().load(configuration.headerImage).fit().centerInside().into(header)
        }
        // Display or not the information label
        info.visibility =
            if (displayInformationMessage)
                View.VISIBLE
            else
                View.GONE

        // Some adjustment on views
        // . Press keyboard "Done" when typing password trigger the login
        password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Pressing "Done" on the password field submits the form with the same listener as
                // the login button.
                loginButton.performClick()
            }
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs.
            false
        }
        // . Set listeners
        retryButton.setOnClickListener {
            loadConfiguration()
        }
        UiUtils.setKeyboardVisibilityListener(requireView()) { isVisible ->
            if (isVisible) {
                // Scroll so that the username stays visible above the keyboard
                scrollView.scrollTo(0, username.bottom + header.height)
            }
        }

        // Retrieve data
        loadConfiguration()
    }

    open fun loadConfiguration() {
        // LOADING stays until the callback switches to DATA or an error.
        stateDelegate.setState(UIStateDelegate.UIState.LOADING)
        manager.getConfiguration(object : ApiCache.Callback<Configuration> {
            override fun onDataRetrieved(data: Configuration, expiration: DateTime, fromCache: Boolean, e: Exception?) {
                // Expiration and fromCache are ignored, so cached and fresh configurations are
                // applied the same way.
                setConfiguration(data)
            }

            override fun onDataNotRetrieved(e: Exception?) {
                // If the fragment is detached, the error is not shown.
                val context = context
                if (context != null) {
                    stateDelegate.error(context.resources.getString(R.string.rest_errorGeneric))
                }
            }
        })
    }

    open fun setConfiguration(conf: Configuration) {
        // Too late to set anything
        if (context == null) {
            return
        }

        // Prepare fragment with retrieved data
        this.wsConfiguration = conf
        // . Update the "Pass" button behaviour (we need the success to check if mandatory)
        if (!conf.mandatory && isInSplashScreen) {
            passBtn.setVisibility(View.VISIBLE)
            passBtn.setOnClickListener(View.OnClickListener {
                AnalyticsHelper.getInstance().loginPassed()
                passLogin()
            })
        }

        // Configure providers
        for (provider in conf.providers) {
            // Each InAppProvider overwrites inAppProvider and the login button listener, so with
            // several in the list the last one wins. With none, the login button gets no listener
            // here.
            if (provider is InAppProvider) {
                inAppProvider = provider

                // Update forget password button
                if (provider.urlForgotPassword.isNotEmpty()) {
                    forgetPasswordBtn.visibility = View.VISIBLE
                    forgetPasswordBtn.setOnClickListener(View.OnClickListener {
                        AnalyticsHelper.getInstance().loginForgetPassword()
                        showUi(WebViewFragment_.builder()
                            .url(provider.urlForgotPassword)
                            .overrideTitle(null)
                            .alwaysHideActionBar(true)
                            .build(), 0)
                    })
                }

                //Update signin button
                if (provider.urlSignin.isNotEmpty()) {
                    signInBtn.visibility = View.VISIBLE
                    signInBtn.setOnClickListener(View.OnClickListener {
                        showUi(WebViewFragment_.builder()
                            .url(provider.urlSignin)
                            .overrideTitle(null)
                            .alwaysHideActionBar(true)
                            .build(), 0)
                    })
                }

                // Update in app login button
                loginButton.setOnClickListener(View.OnClickListener { inAppLogin(provider) })
            } else if (provider is FacebookProvider) {

                // Show facebook button and authorize it
                facebookLoginBtn.visibility = View.VISIBLE
                facebookLoginBtn.setOnClickListener(View.OnClickListener { facebookLogin(provider) })
            }
        }

        //Show the whole block only if one of it's content is displayed.
        if (facebookLoginBtn.visibility == View.VISIBLE) {
            otherProvider.visibility = View.VISIBLE
        } else {
            otherProvider.visibility = View.INVISIBLE
        }
        // DATA is set only after every provider view has been configured.
        stateDelegate.setState(UIStateDelegate.UIState.DATA)
    }

    /**
     * Pass the login by updating the login status and returning to the UI navigating module.
     */
    open fun passLogin() {
        // Signals the cancellation to the manager before the fragment is removed.
        manager.signalLoginCancel()
        removeFragment(1)
    }

    /**
     * Attempt to login with the email/password fields on the UI.
     * @param inAppProvider The [InAppProvider] using to perform the connexion.
     */
    open fun inAppLogin(inAppProvider: InAppProvider) {

        stateDelegate.setState(UIStateDelegate.UIState.LOADING)
        // Throws if the fragment is no longer attached.
        val context: Context = requireContext()
        manager.inAppLogin(context, inAppProvider, username.text.toString(), password.text.toString(), object : LoginManager.LoginCallback {
            override fun onSuccess(profile: Profile) {
                Logger.info("In app login")
                onLoginSuccess()
            }

            override fun onCancel() {
                stateDelegate.setState(UIStateDelegate.UIState.DATA)
            }

            override fun onRedirect(url: String) {
                // A redirect is only followed while the fragment is attached.
                if (this@LoginFragment.context != null) {
                    redirectDataModel(Network(null, url, false))
                }
            }

            override fun onError(errorCode: String?) {
                // When detached, this returns early and the LOADING state is left as is.
                val context = this@LoginFragment.context ?: return
                stateDelegate.setState(UIStateDelegate.UIState.DATA)
                // A null error code is reported as an empty string; the dialog then falls back to
                // the generic in-app message.
                AnalyticsHelper.getInstance().loginFailed(errorCode ?: "")
                DialogUtils.showErrorDialog(context, errorCode
                    ?: context.resources.getString(R.string.lp_login_in_app_error))
            }
        })
    }

    open fun facebookLogin(provider: FacebookProvider) {
        stateDelegate.setState(UIStateDelegate.UIState.LOADING)
        val activity = activity
        if (activity != null) {
            val context: Context = requireContext()
            manager.facebookLogin(context, provider, activity, object : LoginManager.LoginCallback {
                override fun onSuccess(profile: Profile) {
                    Logger.info("Facebook login")
                    onLoginSuccess()
                }

                override fun onCancel() {
                    Logger.info("User cancel facebook login")
                    stateDelegate.setState(UIStateDelegate.UIState.DATA)
                }

                override fun onRedirect(url: String) {
                    if (this@LoginFragment.context != null) {
                        redirectDataModel(Network(null, url, false))
                    }
                }

                override fun onError(errorCode: String?) {
                    val context = this@LoginFragment.context ?: return
                    stateDelegate.setState(UIStateDelegate.UIState.DATA)
                    AnalyticsHelper.getInstance().loginFailed(errorCode ?: "")
                    DialogUtils.showErrorDialog(context, errorCode
                        ?: context.resources.getString(R.string.lp_login_facebook_error))
                }
            })
        }
    }

    /**
     * The fragment is removed before the next screen is launched. sourceIdToLaunch takes
     * precedence over baseItemToLaunch. The parent fragment is preferred over the activity as
     * navigation listener.
     */
    private fun onLoginSuccess() {
        AnalyticsHelper.getInstance().loginSucceed()
        removeFragment(1)
        if (sourceIdToLaunch != 0L) {
            // Start the source given during construction
            if (context != null) {
                val source = Config.getInstance().getSource(sourceIdToLaunch)
                if (source != null) {
                    val parent = parentFragment
                    val activity = activity
                    if (parent is NavigationListener) {
                        parent.startModule(source, true)
                    } else if (activity is NavigationListener) {
                        activity.startModule(source, true)
                    }
                }
            }
        } else if (::baseItemToLaunch.isInitialized) {
            // Launch the processing of the item
            val activity = activity
            if (activity != null) {
                Config.showUi(activity, Config.getInstance().getDataModelUi(activity, baseItemToLaunch, null))
            }
        }
    }

    /**
     * Always returns true, so back is consumed even when login is mandatory or the configuration
     * has not loaded. In those cases back does nothing.
     */
    override fun onBackPressed(): Boolean {
        val wsConfiguration = this.wsConfiguration
        if (wsConfiguration != null && !wsConfiguration.mandatory) {
            passLogin()
        }
        return true
    }

    override fun onDestroy() {
        // Restores the soft input mode saved in onViewCreated.
        super.onDestroy()
        val activity = activity
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                window.setSoftInputMode(originalInputMode)
            }
        }
    }
}
