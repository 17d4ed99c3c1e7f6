/*
 * Shows a live camera preview on a TextureView and records video with audio into the file path the
 * host sets, toggled by one button. onResume starts a background handler thread and opens the
 * first camera once the texture exists; when the device opens, startSession(false) runs the
 * preview. startRecordingVideo prepares a MediaRecorder and rebuilds the session with the
 * recorder's surface through startSession(true), and the recorder starts on the UI thread only
 * after the repeating request is running. stopRecordingVideo closes the session, finalizes and
 * releases the recorder, sets the activity result and brings the preview back. onPause undoes all
 * of this: recording, camera, then thread.
 */
package com.ixvitro.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ixvitro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera2 preview on a TextureView; the button records (audio + video, MPEG-4) to the output file path.
 * Stopping the recording returns RESULT_OK with the path to the hosting CameraActivity and shows the preview again.
 */
public class Camera2VideoFragment extends Fragment implements View.OnClickListener, TextureView.SurfaceTextureListener {

    private TextureView mTextureView;
    private Button mButtonVideo;
    private CameraDevice mCameraDevice;
    /**
     * Current capture session, or null; closeSession clears it and onConfigured sets it again.
     */
    private CameraCaptureSession mSession;
    /**
     * Non-null from creation until releaseRecorder; startRecordingVideo treats a non-null recorder
     * as a recording already under way.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Picked in openCamera and used for both the preview buffer size and the recorder's video
     * size, so both streams share dimensions.
     */
    private Size mVideoSize;
    /**
     * Sensor rotation in degrees, passed to the recorder as its orientation hint.
     */
    private int mSensorOrientation;
    /**
     * Becomes true only on the UI thread, right after the recorder starts; onClick and onPause
     * branch on it.
     */
    private boolean mIsRecordingVideo = false;
    /**
     * Must be set before the first recording; it becomes the recorder's output file and is
     * returned in the result intent.
     */
    private String mOutputFilePath;
    /**
     * Exists only between onResume and onPause; every camera and session callback runs on its
     * handler.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    public static Camera2VideoFragment newInstance() {
        return new Camera2VideoFragment();
    }

    /**
     * Call before the user can press record, since startRecordingVideo reads the path as it is.
     */
    public void setOutputFilePath(String outputFilePath) {
        mOutputFilePath = outputFilePath;
    }

    public boolean isIsRecordingVideo() {
        return mIsRecordingVideo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera2_video, container, false);
        mTextureView = (TextureView) view.findViewById(R.id.tv_camera_preview);
        mButtonVideo = (Button) view.findViewById(R.id.btn_record);
        mButtonVideo.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thread is started before openCamera so its handler exists when the open callbacks
        // are posted.
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        // After a pause the texture may already be available, and then the listener would never
        // fire, so the camera opens directly.
        if (mTextureView.isAvailable()) {
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onPause() {
        // Recording stops first so the file is finalized and the result set while the camera is
        // still open.
        if (mIsRecordingVideo) {
            stopRecordingVideo();
        }
        closeCamera();
        // quitSafely lets messages already queued run before the looper ends.
        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (mIsRecordingVideo) {
            stopRecordingVideo();
        } else {
            startRecordingVideo();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) { return true; }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

    private void openCamera() {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Takes the first id the manager lists.
            String cameraId = manager.getCameraIdList()[0];
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Sizes the device can deliver into a MediaRecorder surface.
            mVideoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder.class));
            mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice cameraDevice) {
                    mCameraDevice = cameraDevice;
                    startSession(false);
                }

                @Override
                public void onDisconnected(CameraDevice cameraDevice) {
                    cameraDevice.close();
                    mCameraDevice = null;
                }

                @Override
                public void onError(CameraDevice cameraDevice, int error) {
                    cameraDevice.close();
                    mCameraDevice = null;
                    getActivity().finish();
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException | SecurityException e) {
            Toast.makeText(getActivity(), "Cannot open the camera.", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /** a 4:3 size no wider than 1080 (MediaRecorder's limit), else the smallest offered */
    private static Size chooseVideoSize(Size[] choices) {
        for (Size size : choices) {
            // Integer math, multiply before divide: 1440x1080 matches 4:3 but is wider than 1080;
            // 1920x1080 fails the ratio (1440 ≠ 1920); 960x720 passes both and is returned.
            if (size.getWidth() == size.getHeight() * 4 / 3 && size.getWidth() <= 1080) {
                return size;
            }
        }
        return choices[choices.length - 1];
    }

    /** preview alone, or preview + the MediaRecorder surface (then recording starts once the session runs) */
    private void startSession(final boolean bRecord) {
        try {
            // Any previous session is closed first so mSession never refers to a stale one.
            closeSession();
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // The preview buffer takes the video size, not the view size, so preview and recording
            // frame alike.
            texture.setDefaultBufferSize(mVideoSize.getWidth(), mVideoSize.getHeight());
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(new Surface(texture));
            if (bRecord) {
                // getSurface works only because startRecordingVideo has already called prepare.
                surfaces.add(mMediaRecorder.getSurface());
            }
            final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(
                    bRecord ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface : surfaces) {
                builder.addTarget(surface);
            }
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            // The same list supplies the session outputs and the request targets, since a request
            // may target only surfaces the session was built with.
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mSession = session;
                    try {
                        // The request repeats until the session closes; no per-frame callback is
                        // needed.
                        session.setRepeatingRequest(builder.build(), null, mBackgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        if (bRecord) releaseRecorder();     // no frames would reach it: it is not started
                        return;
                    }
                    // The recorder starts only once frames flow to its surface, and on the UI
                    // thread because the button text and flag are changed there.
                    if (bRecord) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mButtonVideo.setText("Stop");
                                mIsRecordingVideo = true;
                                mMediaRecorder.start();
                            }
                        });
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Toast.makeText(getActivity(), "Camera failed.", Toast.LENGTH_SHORT).show();
                    // Releasing clears mMediaRecorder, so the guard in startRecordingVideo lets a
                    // later click try again.
                    if (bRecord) releaseRecorder();
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (bRecord) releaseRecorder();
        }
    }

    private void startRecordingVideo() {
        if (mCameraDevice == null || mMediaRecorder != null) {     // no camera, or a recording already starting
            return;
        }
        // MediaRecorder needs this order: sources, then output format, then file, sizes and
        // encoders, then prepare.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mOutputFilePath);
        // 10,000,000 bits per second, at 30 frames per second.
        mMediaRecorder.setVideoEncodingBitRate(10000000);
        mMediaRecorder.setVideoFrameRate(30);
        mMediaRecorder.setVideoSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOrientationHint(mSensorOrientation);
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        // The session is rebuilt with the recorder's surface; mIsRecordingVideo flips only once it
        // runs.
        startSession(true);
    }

    /**
     * Reached from the button and from onPause.
     */
    public void stopRecordingVideo() {
        mIsRecordingVideo = false;
        mButtonVideo.setText("Record");
        // The session closes before stop so no more frames are sent to the recorder's surface.
        closeSession();
        // stop finalizes the MPEG-4 file at the output path.
        mMediaRecorder.stop();
        releaseRecorder();

        Activity activity = getActivity();
        // Only sets the result; the activity keeps running and finishing is left to the host.
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.EXTRA_OUTPUT_FILEPATH, mOutputFilePath));
        // Returns to preview; from onPause, closeCamera closes this new session straight after.
        startSession(false);
    }

    /**
     * Does nothing when no session is open, so callers need not check first.
     */
    private void closeSession() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
    }

    /**
     * Nulling the field re-arms the guard in startRecordingVideo.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Session first, then device, then recorder, so nothing is still feeding a released surface.
     */
    private void closeCamera() {
        closeSession();
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        releaseRecorder();
    }
}
