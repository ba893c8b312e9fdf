package com.zdww.pictor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Pictor image picker (the library is not served by the registry). It starts the
 * platform's picker for the chosen mime types, and obtainPathResult turns the picked URIs into
 * file paths: a file URI gives its path, a content URI is copied into the app's cache first.
 */
public final class Pictor {
    /** The application context of the last picker started, used to read the picked content. */
    private static Context context;

    private final Activity activity;
    private final Fragment fragment;

    private Pictor(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        context = (activity != null ? activity : fragment.requireContext()).getApplicationContext();
    }

    public static Pictor from(Activity activity) {
        return new Pictor(activity, null);
    }

    public static Pictor from(Fragment fragment) {
        return new Pictor(null, fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** The paths of the picked files, or null when there is no result. */
    public static List<String> obtainPathResult(Intent data) {
        if (data == null) return null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri == null) continue;
            if (!"content".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            try {
                paths.add(copyToCache(uri));
            } catch (IOException | RuntimeException e) {
                Log.w("Pictor", "can't read " + uri, e);
            }
        }
        return paths;
    }

    private static String copyToCache(Uri uri) throws IOException {
        String type = context.getContentResolver().getType(uri);
        String extension = "";
        for (MimeType mime : MimeType.values()) if (mime.mime.equals(type)) extension = mime.extension;
        File dir = new File(context.getCacheDir(), "pictor");
        dir.mkdirs();
        File file = File.createTempFile("pick", extension, dir);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("no content");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }
}
