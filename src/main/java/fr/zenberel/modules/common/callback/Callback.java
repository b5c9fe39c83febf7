package fr.zenberel.modules.common.callback;

/**
 * Told when a piece of work is over.
 */
public interface Callback {
    void done();
}
