/*
 * Lets the user add a friend either by sharing their own code as a link or by typing a friend's
 * code. A ShareViewModel scoped to the parent fragment holds the current share code and reports
 * the outcome of add attempts. The code state drives both the displayed code and the input mask.
 * Status events then pop the screen or show a toast. Two tabs switch between the share-link group
 * and the code group.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.tabs.TabLayout

import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.common.utils.ShareUtils
import fr.zenberel.modules.common.utils.UiUtils
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.viewmodel.ShareViewModel
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsFragmentAddFriendBinding
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration

open class AddFriendFragment : Fragment(), TabLayout.OnTabSelectedListener {

    /**
     * Set in onCreateView and read only through safe calls, so handlers that run without a view do
     * nothing.
     */
    private var binding: LpSpMyfriendsFragmentAddFriendBinding? = null
    private lateinit var viewModel: ShareViewModel
    private lateinit var shareLinkTab: TabLayout.Tab
    private lateinit var shareCodeTab: TabLayout.Tab
    /**
     * Kept so the previous watcher can be removed before a new one is attached on each Data
     * emission.
     */
    private var codeWatcher: TextWatcher? = null

    /**
     * Taken from the grandparent fragment when the view is created; its sourceId goes into the
     * shared link.
     */
    var configuration: SkiPlusConfiguration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LpSpMyfriendsFragmentAddFriendBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null when the grandparent is not a MyFriendsFragment; shareLink then falls back to
        // a source id of 0.
        configuration = (parentFragment?.parentFragment as? MyFriendsFragment)?.configuration

        // Scoped to the parent fragment, so the code state belongs to that owner rather than to
        // this view.
        viewModel = ViewModelProvider(requireParentFragment()).get(ShareViewModel::class.java)

        // The listener is attached after both tabs are added, so TabLayout's automatic selection
        // of the first tab never reaches onTabSelected. The starting visibility of the groups
        // therefore comes from the layout.
        binding?.tabLayout?.apply {
            shareLinkTab = newTab().setText(R.string.lp_sp_myfriends_add_friend_share_link_tab)
            shareCodeTab = newTab().setText(R.string.lp_sp_myfriends_add_friend_share_code_tab)
            addTab(shareLinkTab)
            addTab(shareCodeTab)
            addOnTabSelectedListener(this@AddFriendFragment)
        }

        binding?.refreshCodeBtn?.setOnClickListener { refreshCode() }
        binding?.copyCodeBtn?.setOnClickListener { copyCode() }
        binding?.addFriendBtn?.setOnClickListener { addFriend() }
        binding?.shareLinkBtn?.setOnClickListener { shareLink() }

        // One state drives both the displayed own code and the mask and button logic of the
        // friend-code input.
        viewModel.shareCodeState.observe(viewLifecycleOwner) { state ->
            updateShareCodeUI(state)
            updateCodeInputUi(state)
        }

        viewModel.shareEvent.observe(viewLifecycleOwner) { consumeStatus(it) }
    }

    override fun onPause() {
        super.onPause()
        binding?.root?.let { UiUtils.hideKeyboard(it) }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * Any tab other than the link tab shows the code group. INVISIBLE rather than GONE keeps both
     * groups' space in the layout.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == shareLinkTab) {
            binding?.shareLinkGroup?.visibility = View.VISIBLE
            binding?.shareCodeGroup?.visibility = View.INVISIBLE
        } else {
            binding?.shareCodeGroup?.visibility = View.VISIBLE
            binding?.shareLinkGroup?.visibility = View.INVISIBLE
        }
    }

    /**
     * Only Data and Refreshing change the view; any other state leaves the last display as it was.
     */
    fun updateShareCodeUI(state: ShareViewModel.ShareCodeState) {
        if (state is ShareViewModel.ShareCodeState.Data) {
            binding?.code?.text = state.shareCode
            binding?.code?.setTextColor(Color.BLACK)

            binding?.refreshCodeBtn?.setColorFilter(Color.BLACK)
            binding?.refreshCodeBtn?.isEnabled = true
            // Stops the infinite rotation started while the state was Refreshing.
            binding?.refreshCodeBtn?.clearAnimation()
        } else if (state is ShareViewModel.ShareCodeState.Refreshing) {
            binding?.code?.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_grey))

            binding?.refreshCodeBtn?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.light_grey))
            binding?.refreshCodeBtn?.isEnabled = false
            binding?.refreshCodeBtn?.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.lp_common_infinite_rotate))
        }

    }

    fun updateCodeInputUi(state: ShareViewModel.ShareCodeState) {
        if (state is ShareViewModel.ShareCodeState.Data) {
            // Every digit in the user's own code becomes '9', and other characters are kept. For
            // example, "12 34" gives the mask "99 99", so friend codes are expected in the same
            // shape.
            binding?.codeInput?.setMask(state.shareCode?.replace("[0-9]".toRegex(), "9"))
            // The keyboard's Done action goes through addFriend, which still refuses an incomplete
            // code.
            binding?.codeInput?.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addFriend()
                    true
                } else false
            }

            // Without this removal, each Data emission would stack another watcher on the same
            // input.
            codeWatcher?.let { binding?.codeInput?.removeTextChangedListener(it) }
            codeWatcher = object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // For example, "12 3_" still has a placeholder, so the button is dimmed to
                    // half opacity and disabled. "12 34" enables it.
                    val incompleteCode = s.toString().any { it == '_' } // '_' are replaced with entered characters when digits are entered
                    if (incompleteCode) {
                        binding?.addFriendBtn?.alpha = .5f
                        binding?.addFriendBtn?.isEnabled = false
                    } else {
                        binding?.addFriendBtn?.alpha = 1f
                        binding?.addFriendBtn?.isEnabled = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            codeWatcher?.let { binding?.codeInput?.addTextChangedListener(it) }
        }
    }

    /**
     * Statuses not listed fall through to the empty branch and are ignored.
     */
    fun consumeStatus(status: ShareViewModel.Status) {
        when (status) {
            // A successful add leaves this screen by popping the back stack.
            ShareViewModel.Status.FRIEND_ADDED -> findNavController().popBackStack()
            ShareViewModel.Status.ALREADY_FRIENDS_ERROR -> Toast.makeText(context, R.string.lp_sp_myfriends_add_friend_error_already_friend, Toast.LENGTH_SHORT).show()
            ShareViewModel.Status.UNKNOWN_CODE_ERROR -> Toast.makeText(context, R.string.lp_sp_myfriends_add_friend_error_unknown_code, Toast.LENGTH_SHORT).show()
            ShareViewModel.Status.OWN_CODE_ERROR -> Toast.makeText(context, R.string.lp_sp_myfriends_add_friend_error_own_code, Toast.LENGTH_SHORT).show()
            ShareViewModel.Status.UNKNOWN_ERROR -> Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }

    fun refreshCode() {
        viewModel.refreshShareCode()
    }

    /**
     * Does nothing unless the current state is Data. It joins host, parent app id, product id,
     * source id and the code into a semicolon-separated string. That string is Base64-encoded into
     * the "d" query parameter of a fixed https link. For example, code "12 34" is sent as "1234".
     */
    fun shareLink() {
        (viewModel.shareCodeState.value as? ShareViewModel.ShareCodeState.Data)?.let { state ->
            val rootHost = Uri.parse(ClientConfig.getInstance().rootUrl)?.host
            val parentAppId = ClientConfig.getInstance().parentAppId
            val productId = Config.getInstance().id
            val sourceId = configuration?.sourceId ?: 0L

            val string = "$rootHost;$parentAppId;$productId;$sourceId;${state.shareCode?.filterNot { it.isWhitespace() }}"
            // NO_WRAP keeps the encoding on one line, so no line breaks end up inside the query
            // parameter.
            val base64 = Base64.encodeToString(string.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            val link = Uri.Builder().scheme("https").authority("share.example").path("passerelles/clients/Skiplus/addfriend/").appendQueryParameter("d", base64).build().toString()

            // The app's visible label is put into both the subject and the body of the share text.
            val appName = requireContext().applicationInfo.loadLabel(requireContext().packageManager).toString()
            val subject = getString(R.string.lp_sp_myfriends_add_friend_share_link_subject, appName)
            val content = getString(R.string.lp_sp_myfriends_add_friend_share_link_content, appName, link)
            ShareUtils.shareCustomText(requireContext(), content, subject)
        }
    }

    /**
     * Copies only when a Data state with a non-null code is present; otherwise a tap does nothing.
     */
    fun copyCode() {
        (viewModel.shareCodeState.value as? ShareViewModel.ShareCodeState.Data)?.shareCode?.let { code ->
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("ids", code)
            clipboard.setPrimaryClip(clip)
        }
    }

    /**
     * Reads the masked input and sends it to the view model only once no '_' placeholder remains.
     * The view model's reply then arrives through shareEvent and is handled by consumeStatus.
     */
    fun addFriend() {
        val code = binding?.codeInput?.text.toString()
        val incompleteCode = code.any { it == '_' } // '_' are replaced with entered characters when digits are entered
        if (!incompleteCode) {
            viewModel.addFriend(code)
        }
    }
}
