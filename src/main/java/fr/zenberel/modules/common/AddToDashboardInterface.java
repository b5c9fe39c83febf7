package fr.zenberel.modules.common;

/**
 * Puts a thing of a screen (e.g. an article) on the home, or takes it off.
 */
public interface AddToDashboardInterface {

    boolean isInDashboard();

    void addToDashboard();

    void removeFromDashboard();
}
