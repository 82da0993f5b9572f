package com.velnonix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app inflates, and every activity of the manifest comes up with the server
 * stand-in running, so that a missing view, a wrong cast or a missing resource fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(host);
        List<String> failed = new ArrayList<String>();
        for (Field f : R.layout.class.getFields()) {
            try {
                inflater.inflate(f.getInt(null), new FrameLayout(host), false);
            } catch (RuntimeException e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        assertTrue("layouts that do not inflate: " + failed, failed.isEmpty());
    }

    /**
     * Each activity starts with an empty intent. Screens that need extras from their caller may stop
     * on a missing extra, as on a device; what fails here is a view, cast or resource fault.
     */
    @Test
    public void everyActivityComesUp() throws Exception {
        Host.server();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<String>();
        for (ActivityInfo info : activities) {
            try {
                Intent intent = new Intent().setClassName(info.packageName, info.name);
                Host.open(intent);
                Host.awaitNetwork();
            } catch (Throwable e) {
                for (Throwable c = e; c != null; c = c.getCause()) {
                    if (c instanceof InflateException || c instanceof ClassCastException
                            || c instanceof Resources.NotFoundException) {
                        failed.add(info.name + ": " + c);
                        break;
                    }
                }
            }
        }
        assertTrue("activities with a view, cast or resource fault: " + failed, failed.isEmpty());
    }

    /** A colour whose name gives its value (color_333333) holds that value. */
    @Test
    public void namedColoursHoldTheirValues() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<String>();
        for (Field f : R.color.class.getFields()) {
            if (f.getName().matches("color_[0-9a-f]{6}")
                    && res.getColor(f.getInt(null), null) != (0xFF000000 | Integer.parseInt(f.getName().substring(6), 16))) {
                wrong.add(f.getName());
            }
        }
        assertTrue("colours that do not hold their names' values: " + wrong, wrong.isEmpty());
    }
}
