package app.velnonix.com;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.pelsaria.velnonix.MainActivity;
import com.velnonix.Host;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The face-lift screens: the simulate screen as the home screen opens it, the model screen with
 * the models of the server stand-in, and a chosen model going on to the face-score screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLiftingTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void aModelFromTheServerGoesToTheFaceScoreScreen() {
        Host.server();
        Activity simulate = Host.open(new Intent(RuntimeEnvironment.getApplication(), FaceLiftingSimulateActivity.class));
        Host.tap(simulate.findViewById(R.id.choosemodel_btn));
        final Activity models = Host.next(simulate);
        final Gallery gallery = (Gallery) models.findViewById(R.id.choose_gallery);
        Host.waitFor("the models", () -> gallery.getAdapter().getCount() == 3);

        gallery.performItemClick(null, 1, 1);
        Host.tap(models.findViewById(R.id.confirm_choose_btn));
        Host.waitFor("the download", models::isFinishing);

        Intent next = Shadows.shadowOf(models).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        File photo = new File(next.getStringExtra("cropedPhoto"));
        assertTrue("the model picture was not saved", photo.length() > 0);
        Host.open(next);
    }

    /** Offline, the model screen (which loads from the server) is not opened: the code's own message. */
    @Test
    public void offlineModelsAreNotOpened() {
        Activity simulate = Host.open(new Intent(RuntimeEnvironment.getApplication(), FaceLiftingSimulateActivity.class));
        NetworkType.currentType = -1;
        Host.tap(simulate.findViewById(R.id.choosemodel_btn));
        assertEquals(simulate.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(simulate).getNextStartedActivity());
    }
}
