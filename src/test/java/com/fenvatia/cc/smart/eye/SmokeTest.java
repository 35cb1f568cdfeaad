package com.fenvatia.cc.smart.eye;

import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import com.fenvatia.cc.smart.eye.activity.LoadActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertNotNull(Robolectric.buildActivity(LoadActivity.class).setup().get());
    }
}
