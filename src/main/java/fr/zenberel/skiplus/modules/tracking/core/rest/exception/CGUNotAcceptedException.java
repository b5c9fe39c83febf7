package fr.zenberel.skiplus.modules.tracking.core.rest.exception;

import java.io.IOException;

/**
 * The Ski+ server refuses the user's data until the user accepts its terms of use (HTTP 403).
 */
public class CGUNotAcceptedException extends IOException {

    public CGUNotAcceptedException(String message) {
        super(message);
    }
}
