/*
 * Robolectric check of the video capture screen. The test registers one fake camera, starts
 * CameraActivity with an output path, hands its preview a surface, taps record twice in quick
 * succession and then presses back twice. The first back press must only stop the recording, reset
 * the button and set the result to that path. The second must close the screen. The recorder taken
 * after the first tap must be the one released at stop.
 */
package com.ixvitro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.util.Size;
import android.view.TextureView;
import android.widget.Button;

import com.ixvitro.camera.Camera2VideoFragment;
import com.ixvitro.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void recordsIntoThePathAndBackStopsThenLeaves() {
        Context app = RuntimeEnvironment.getApplication();
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        // One 640x480 output size for ImageFormat.PRIVATE and a sensor orientation of 90 are all
        // the fragment can read about this camera. Registering it under "0" makes it the only
        // camera the manager lists.
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(640, 480)).build());
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);

        String path = new File(app.getCacheDir(), "clip.mp4").getPath();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra(CameraActivity.EXTRA_OUTPUT_FILEPATH, path)).setup();
        CameraActivity activity = controller.get();
        // the host's part: the display hands the preview its surface
        TextureView preview = activity.findViewById(R.id.tv_camera_preview);
        // Robolectric draws no real display, so the TextureView gets no surface on its own.
        // Setting one and calling its listener by hand plays the display's part.
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        Camera2VideoFragment recorder = (Camera2VideoFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // mSession is read by reflection. Once it is set, the preview session exists and the
        // record button can act.
        ServerTest.waitFor(() -> ReflectionHelpers.getField(recorder, "mSession") != null);   // the camera is open, its preview runs
        Button record = activity.findViewById(R.id.btn_record);
        record.performClick();
        // This is read right after the first tap, so the last assertion can tell whether this very
        // recorder was released.
        MediaRecorder first = ReflectionHelpers.getField(recorder, "mMediaRecorder");
        record.performClick();                                  // again, before the recording session is configured
        ServerTest.waitFor(recorder::isIsRecordingVideo);
        assertEquals("Stop", record.getText().toString());

        // First back press, made while recording: it must stop the recording and set the result
        // without finishing the activity.
        activity.onBackPressed();
        assertFalse(recorder.isIsRecordingVideo());
        assertEquals("Record", record.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra(CameraActivity.EXTRA_OUTPUT_FILEPATH));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());  // the one recorder, released

        // Second back press, with nothing recording: it must close the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
