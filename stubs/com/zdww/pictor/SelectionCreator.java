package com.zdww.pictor;

import android.content.Intent;

import com.zdww.pictor.engine.ImageEngine;

import java.util.Set;

/**
 * Stand-in for the Pictor image picker's fluent options (the library is not served by the
 * registry). The platform's picker, which forResult starts, takes the mime types; the grid's look
 * (count badges, sizes, orientation, thumbnails) is its own, so those options are accepted and not
 * used.
 */
public final class SelectionCreator {
    private final Pictor pictor;
    private final Set<MimeType> mimeTypes;

    SelectionCreator(Pictor pictor, Set<MimeType> mimeTypes) {
        this.pictor = pictor;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    /** Starts the platform's picker; the result arrives in onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        String[] mimes = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) mimes[i++] = type.mime;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimes.length == 1 ? mimes[0] : "image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        pictor.startForResult(intent, requestCode);
    }
}
