/*
 * Builds a row of action buttons for an article inside a container: call, navigate, share, a
 * dashboard toggle and add-to-calendar. Share is always added, and each other button is added only
 * when the article or caller supplies what it needs. The populate method clears the container
 * first, so calling it again rebuilds the row instead of appending to it. The dashboard button's
 * label, icon and click handler come from updateAddToDashboardButton. Once all buttons are added,
 * spacers are inserted between them.
 */
package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Space;

import fr.zenberel.modules.common.AddToDashboardInterface;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.utils.DimensUtils;
import fr.zenberel.modules.common.utils.IntentUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.ShareUtils;
import fr.zenberel.modules.common.utils.StringUtils;

import org.joda.time.Interval;

public class ActionButtonBarDelegate {

    /**
     * Each field holds the button made by the latest populate call; a skipped button's field is
     * not cleared and may still point to an earlier one.
     */
    ActionButtonView phoneButton;
    ActionButtonView navigateToButton;
    ActionButtonView shareButton;
    ActionButtonView addToDashboardButton;
    ActionButtonView addToCalendarButton;

    public void populate(Article article, ViewGroup buttonBarContainer, AddToDashboardInterface addToDashboardInterface) {

        // Removes buttons and spacers from any previous call so they don't pile up.
        buttonBarContainer.removeAllViews();

        // Phone ?
        if (StringUtils.hasLength(article.getPhoneOrMobilePhoneNumber())) {
            phoneButton = new ActionButtonView(buttonBarContainer.getContext());
            phoneButton.setTitle(R.string.lp_common_call);
            phoneButton.setIcon(R.drawable.lp_common_call);
            phoneButton.setOnClickListener((v -> IntentUtils.launchPhone(buttonBarContainer.getContext(), article.getPhoneOrMobilePhoneNumber())));

            buttonBarContainer.addView(phoneButton);
        }

        // Location ?
        if (article.getLatitude() != 0.0 && article.getLongitude() != 0) {

            navigateToButton = new ActionButtonView(buttonBarContainer.getContext());
            navigateToButton.setTitle(R.string.lp_common_goto);
            navigateToButton.setIcon(R.drawable.lp_common_navigate_to);
            navigateToButton.setOnClickListener((v -> IntentUtils.launchMap(buttonBarContainer.getContext(), article.getName(), article.getLatitude(), article.getLongitude())));

            buttonBarContainer.addView(navigateToButton);
        }

        shareButton = new ActionButtonView(buttonBarContainer.getContext());
        shareButton.setTitle(R.string.share);
        shareButton.setIcon(R.drawable.lp_common_share);

        shareButton.setOnClickListener((v -> {
            // A missing name or description becomes an empty string, so the share call always gets
            // non-null text.
            String title = StringUtils.hasLength(article.getName()) ? article.getName() : "";
            String description = StringUtils.hasLength(article.getDescription()) ? article.getDescription() : "";

            // HTML descriptions are reduced to plain text before sharing.
            if (StringUtils.isHtml(description)) {
                description = StringUtils.fromHtml(description).toString();
            }

            ShareUtils.shareUrlOrText(buttonBarContainer.getContext(), title, description);
        }));

        buttonBarContainer.addView(shareButton);

        if (addToDashboardInterface != null) {
            addToDashboardButton = new ActionButtonView(buttonBarContainer.getContext());
            // The field must be assigned before this call, because the update does nothing while
            // the field is null.
            updateAddToDashboardButton(buttonBarContainer.getContext(), addToDashboardInterface);
            buttonBarContainer.addView(addToDashboardButton);
        }

        // Create calendar event
        Interval interval = article.computeOneDayEventInterval(buttonBarContainer.getContext());

        // The button appears only for a computed interval whose end is still in the future; an
        // event that ended yesterday gets none.
        if (interval != null) {
            if (interval.getEnd().isAfterNow()) {
                addToCalendarButton = new ActionButtonView(buttonBarContainer.getContext());
                addToCalendarButton.setTitle(R.string.lp_common_add_to_calendar);
                addToCalendarButton.setIcon(R.drawable.lp_common_add_to_calendar);
                addToCalendarButton.setOnClickListener((v -> {
                    IntentUtils.addToAgenda(buttonBarContainer.getContext(), article.getName(), article.getWebsite(), article.getAddress() == null ? null : article.getAddress().toFormattedString(), interval.getStart().getMillis(), interval.getEnd().getMillis());
                }));

                buttonBarContainer.addView(addToCalendarButton);
            }
        }

        // Walks from the last child down to index 1, inserting a spacer at each index so spacers
        // fall only between buttons. With buttons A, B, C: i=2 gives A, B, S, C, then i=1 gives A,
        // S, B, S, C. Going backwards keeps the lower indices pointing at buttons, and a single
        // button gets no spacer.
        for (int i = buttonBarContainer.getChildCount() - 1; i > 0; i--) {
            Logger.info(String.valueOf(i));
            Space space = new Space(buttonBarContainer.getContext());
            // 16 dp is converted to pixels for the display density.
            space.setMinimumWidth((int) DimensUtils.convertDpToPx(buttonBarContainer.getContext(), 16));
            buttonBarContainer.addView(space, i);
        }
    }

    /**
     * Sets label, icon and listener from isInDashboard; each click adds or removes, then calls
     * this method again so the button flips to the opposite state.
     */
    private void updateAddToDashboardButton(Context context, AddToDashboardInterface addToDashboardInterface) {

        if (addToDashboardButton != null) {

            if (addToDashboardInterface.isInDashboard()) {
                addToDashboardButton.setTitle(R.string.lp_common_remove_from_dashboard);
                addToDashboardButton.setIcon(R.drawable.lp_common_check);
                addToDashboardButton.setOnClickListener((v -> {
                    addToDashboardInterface.removeFromDashboard();
                    updateAddToDashboardButton(context, addToDashboardInterface);
                }));
            } else {
                addToDashboardButton.setTitle(R.string.lp_common_add_to_dashboard);
                addToDashboardButton.setIcon(R.drawable.lp_common_add);
                addToDashboardButton.setOnClickListener((v -> {
                addToDashboardInterface.addToDashboard();
                updateAddToDashboardButton(context, addToDashboardInterface);
                }));
            }
        }
    }
}
