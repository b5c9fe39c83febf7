package fr.zenberel.modules.common.widget;

import fr.zenberel.modules.common.config.Source;

/**
 * A slot of the home: the Source whose widget it shows.
 */
public class WidgetHolder {

    private final Source source;

    public WidgetHolder(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }
}
