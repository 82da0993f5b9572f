package com.ixretro;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The host's part for picking pictures: the device's media store (a provider for the "media"
 * authority that keeps the images a run inserts), picture files in a folder of the device's
 * storage, the system gallery's answer to a pick, and the hand-back of a finished screen's result
 * to the screen that asked for it, as the system does.
 */
public final class Gallery {

    private Gallery() {
    }

    /** The media store's images table, as a device's media provider serves it. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " bucket_display_name TEXT, mime_type TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String where = selection;
            String[] whereArgs = args;
            if (isItem(uri)) {
                where = "_id = ?";
                whereArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
            }
            return db.query("images", projection, where, whereArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("images", null, values);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        private static boolean isItem(Uri uri) {
            try {
                ContentUris.parseId(uri);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /** Mounts the device's storage and starts its media store (once per test). */
    public static void startMediaStore() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Takes a picture into the folder of the device's storage (a JPEG of the size, one colour)
     * and enters it into the media store, as the camera app and the media scanner do; returns
     * its content URI.
     */
    public static Uri putImage(Context context, String folder, String name, int width, int height, long modified) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(200, 120, 90));
        g.fillRect(0, 0, width, height);
        g.dispose();
        try {
            ImageIO.write(img, "jpg", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Hands the result of the finished screen back to the screen that started it for a result,
     * as the system does when the started screen finishes.
     */
    public static void handBack(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " has not finished");
        }
        ShadowActivity done = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
    }

    /** The gallery app answering a pick (ACTION_GET_CONTENT) with the picture chosen. */
    public static void answerPick(Activity caller, ShadowActivity.IntentForResult pick, Uri chosen) {
        if (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) {
            throw new AssertionError("not a pick: " + pick.intent);
        }
        Shadows.shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
    }

    /** Brings up the screen the caller started for a result. */
    public static Activity open(ShadowActivity.IntentForResult started) {
        return com.velnonix.Host.open(started.intent);
    }
}
