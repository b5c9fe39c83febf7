package fr.zenberel.skiplus.modules.tracking.core.model.media;

/**
 * The kinds of media that the resort's photo and video points take of a ski pass.
 */
public enum MediaType {
    Photo("photos"), Video("videos");

    private final String path;

    MediaType(String path) {
        this.path = path;
    }

    /** The Ski+ server's name for this kind of media in its addresses. */
    public String getPath() {
        return path;
    }
}
