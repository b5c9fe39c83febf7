package fr.zenberel.modules.runwaymap.ui.help;

/**
 * One row of the legend: an icon, a label and an optional description (0 when none).
 */
public class HelpItem {
    final int iconResId;
    final int labelResId;
    final int descriptionResId;

    public HelpItem(int iconResId, int labelResId, int descriptionResId) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
        this.descriptionResId = descriptionResId;
    }

    public HelpItem(int iconResId, int labelResId) {
        this(iconResId, labelResId, 0);
    }
}
