package com.zdww.pictor;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Pictor image picker's mime types (the library is not served by the registry):
 * the two that the app chooses, with the extension a picked file is saved under.
 */
public enum MimeType {
    JPEG("image/jpeg", ".jpg"),
    PNG("image/png", ".png");

    final String mime;
    final String extension;

    MimeType(String mime, String extension) {
        this.mime = mime;
        this.extension = extension;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
