/*
 * Signs the user in to the tracking service using the locally stored login profile, then refreshes
 * the tracking database and reports the result through OnAuthListener. synchroniseUserData is the
 * entry point, and it is called again after each thing the user supplies: an email address from
 * askEmail, or an acceptance time from askCGUAcceptation. When login succeeds, addSkiPlusUser
 * writes the returned account into tracking storage as the current user, and updateData then runs
 * the database update on a background thread. Each listener call from that update is posted back
 * to the UI thread. The profile and cguAcceptDate fields carry state from one round to the next.
 */
package fr.zenberel.modules.skiplus.core;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.ui.SimpleTextFragment;
import fr.zenberel.modules.common.ui.SimpleTextFragment_;
import fr.zenberel.modules.common.utils.DialogUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.utils.ThreadUtils;
import fr.zenberel.modules.login.core.LoginManager;
import fr.zenberel.modules.login.core.model.Profile;
import fr.zenberel.modules.skiplus.R;
import fr.zenberel.skiplus.modules.core.core.SkiPlusLoginManager;
import fr.zenberel.skiplus.modules.core.core.model.User;
import fr.zenberel.skiplus.modules.tracking.core.rest.exception.CGUNotAcceptedException;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SkiPlusManager {
    Context context;
    OnAuthListener listener;
    boolean displayCguInDialog;

    LoginManager loginManager;
    SkiPlusLoginManager skiPlusLoginManager;
    TrackingDBService trackingDBService;
    /**
     * Reloaded at the start of every synchroniseUserData call. askEmail and askCGUAcceptation read
     * it without a null check, so they depend on that call having found a profile.
     */
    Profile profile = null;
    /**
     * Stays null until acceptance is recorded. Once set, it is never cleared for the life of this
     * manager, so every later login sends the same acceptance time.
     */
    private DateTime cguAcceptDate = null;

    /**
     * The context is used both to build the services and to show dialogs. The terms prompt only
     * appears when this context is an Activity that is not finishing.
     */
    public SkiPlusManager(Context context, boolean displayCguInDialog, OnAuthListener listener) {
        this.context = context;
        this.listener = listener;
        this.displayCguInDialog = displayCguInDialog;
        this.loginManager = new LoginManager();
        this.skiPlusLoginManager = new SkiPlusLoginManager(context);
        this.trackingDBService = new TrackingDBService(context);
    }

    /**
     * Has three outcomes. With no stored profile it reports onCanceled. With no email it prompts
     * for one and re-enters after saving. Otherwise it logs in, sending cguAcceptDate, which is
     * null on the first attempt.
     */
    public void synchroniseUserData() {
        profile = loginManager.loadProfile();

        if (profile == null) {
            listener.onCanceled();
        } else if (profile.getEmail() == null) {
            askEmail();
        } else {
            skiPlusLoginManager.login(profile, cguAcceptDate, new SkiPlusLoginManager.LoginCallback() {

                @Override
                public void onSucceed(User skiPlusUser) {
                    addSkiPlusUser(skiPlusUser);
                    updateData();
                }

                @Override
                public void onFailed() {
                    listener.onFailed();
                }

                @Override
                public void onCCUAcceptanceNeeded() {
                    askCGUAcceptation();
                }
            });
        }
    }

    private void updateData() {
        // Runs on a background thread with a delay of 0. Each path back to the listener goes
        // through executeOnUi, so the callbacks and any dialog run on the UI thread.
        ThreadUtils.executeOnBackground(() -> {
            try {
                trackingDBService.updateDatabase(() -> ThreadUtils.executeOnUi(() -> {
                    listener.onSucceed();
                }));
            } catch (CGUNotAcceptedException e) {
                ThreadUtils.executeOnUi(() -> askCGUAcceptation());
            } catch (Throwable e) {
                Logger.warn("", e);
                ThreadUtils.executeOnUi(() -> {
                    listener.onFailed();
                });
            }
        }, 0);
    }

    /**
     * Shows a dialog asking for the missing email address. The dialog stays open until a valid
     * address is entered or the user cancels.
     */
    private void askEmail() {
        final EditText edittext = new EditText(context);
        edittext.setHint(R.string.lp_skiplus_missing_email_placeholder);
        edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.lp_skiplus_missing_email_title);
        builder.setMessage(R.string.lp_skiplus_missing_email_detail);
        builder.setView(edittext);
        // No listener is given here because AlertDialog would dismiss itself on any click. The
        // real handler is attached to the button in onShowListener, so an invalid entry leaves the
        // dialog open.
        builder.setPositiveButton(R.string.lp_skiplus_missing_email_done_btn, null);
        builder.setNegativeButton(R.string.lp_skiplus_missing_email_cancel_btn, (dialog, which) -> dialog.cancel());
        // Both the cancel button and a back press or tap outside the dialog end in onCanceled.
        builder.setOnCancelListener(dialog -> listener.onCanceled());

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                // A valid address is stored on the profile and saved, and then the sync restarts;
                // on that round it reaches the login branch. An invalid address opens an error
                // dialog on top of the email dialog.
                if (StringUtils.isValidMail(edittext.getText().toString())) {
                    dialog.dismiss();
                    profile.setEmail(edittext.getText().toString());
                    loginManager.saveProfile(profile);
                    synchroniseUserData();
                } else {
                    DialogUtils.simpleDialog(context,
                            context.getString(R.string.lp_skiplus_missing_email_not_valide_title),
                            context.getString(R.string.lp_skiplus_missing_email_not_valide_message));
                }
            });
        });
        dialog.show();
    }

    /**
     * Providers other than SKIPLUS and FACEBOOK, including a null provider type (equals returns
     * false for null), get an acceptance time of now in UTC and an immediate retry with no prompt.
     * For those two providers a dialog asks the user. If the context is not a live Activity, the
     * method returns without showing anything or calling the listener.
     */
    private void askCGUAcceptation() {
        if (!"SKIPLUS".equals(profile.getProviderType()) && !"FACEBOOK".equals(profile.getProviderType())) {
            cguAcceptDate = DateTime.now().withZone(DateTimeZone.UTC);
            synchroniseUserData();
            return;
        } else if (context instanceof Activity && !((Activity) context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.lp_skiplus_cgu_not_accepted_title);
            builder.setMessage(R.string.lp_skiplus_cgu_not_accepted_detail);
            // Accepting records the current time in UTC and restarts the sync, which sends that
            // time with the login.
            builder.setPositiveButton(R.string.lp_skiplus_cgu_not_accepted_accept_btn, (dialog1, which) -> {
                cguAcceptDate = DateTime.now().withZone(DateTimeZone.UTC);
                synchroniseUserData();
            });
            builder.setNeutralButton(R.string.lp_skiplus_cgu_not_accepted_read_btn, (dialog1, which) -> {
                String title = context.getString(R.string.lp_skiplus_cgu_title);
                String detail = context.getString(R.string.lp_skiplus_cgu_detail);

                // In dialog mode, OK calls this method again, so the acceptance prompt comes back.
                // In fragment mode, the terms open through Config.showUi, and this code does not
                // reopen the prompt, which closed when the button was clicked.
                if (displayCguInDialog) {
                    AlertDialog.Builder cguBuilder = new AlertDialog.Builder(context);
                    cguBuilder.setTitle(title);
                    cguBuilder.setMessage(detail);
                    cguBuilder.setPositiveButton(android.R.string.ok, (dialog2, which1) -> askCGUAcceptation());
                    cguBuilder.create().show();
                } else {
                    SimpleTextFragment terms = SimpleTextFragment_.builder()
                            .title(title)
                            .content(detail)
                            .build();
                    Config.showUi(context, terms);
                }
            });
            // Declining cancels the dialog, so the cancel listener below reports onCanceled.
            builder.setNegativeButton(R.string.lp_skiplus_cgu_not_accepted_decline_btn, (dialog1, which) -> dialog1.cancel());
            builder.setOnCancelListener(dialog1 -> listener.onCanceled());
            builder.create().show();
        }

    }

    /**
     * Copies the login account into the tracking-store User type; getName goes to lastname and
     * getLang to language. The user is added only if no user with that id exists, so an existing
     * record is left unchanged. That id still becomes the current user. The badge, challenge and
     * station timestamps are then set to 0.
     */
    private void addSkiPlusUser(User skiplusUser) {
        fr.zenberel.skiplus.modules.trackingcore.core.model.User user = new fr.zenberel.skiplus.modules.trackingcore.core.model.User();
        user.setId(skiplusUser.getId());
        user.setEmail(skiplusUser.getEmail());
        user.setProviderUserId(skiplusUser.getProviderUserId());
        user.setFirstname(skiplusUser.getFirstname());
        user.setLastname(skiplusUser.getName());
        user.setLanguage(skiplusUser.getLang());

        if (TrackingDBHelper.getInstance(context).searchUserWithId(user.getId()) == null) {
            TrackingDBHelper.getInstance(context).addUser(user);
        }
        UserHelper.setCurrentUserId(user.getId(), context);

        ConfigHelper.getInstance(context).setTimestampForBadge(0);
        ConfigHelper.getInstance(context).setTimestampForChallenge(0);
        ConfigHelper.getInstance(context).setTimestampForStation(0);
    }

    /**
     * onSucceed comes only after the database update finishes. onCanceled comes when there is no
     * profile or the user dismisses a prompt or declines the terms. onFailed comes when login or
     * the update fails.
     */
    public interface OnAuthListener {

        void onSucceed();

        void onCanceled();

        void onFailed();
    }
}
