/*
 * Measures pulse by running a camera preview with the torch on and passing each frame to
 * HeartRateMonitor until it reports that it has finished. The camera follows the activity's
 * lifecycle: onResume opens it once permission is held, and onPause and onDestroy release it. A
 * missing camera, a refused permission or an open failure ends the activity through failMeasure.
 * After every frame, the monitor's progress and finger state update the progress bar, the progress
 * text and the guide line. A final reading outside MIN_BPM..MAX_BPM restarts the monitor instead
 * of finishing.
 */
package com.welvavik.pressure.scences.measure

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.welvavik.pressure.R
import com.welvavik.pressure.utils.Utils
import com.welvavik.pressure.utils.measuring.HeartRateMonitor

/** Camera and flash measuring; returns "VALUE" with RESULT_OK, else RESULT_CANCELED. */
@Suppress("DEPRECATION")
class MeasureActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_VALUE = "VALUE"
        private const val REQUEST_CAMERA = 1001
        /**
         * Texture name for the SurfaceTexture that gives the preview a target; frames are read
         * through the preview callback, not from this texture.
         */
        private const val DUMMY_TEXTURE_ID = 10
    }

    /**
     * A non-null value means this activity owns an open camera with its preview running.
     * startCamera checks it to avoid opening the camera twice, and onPreviewFrame ignores frames
     * once it is null.
     */
    private var mCamera: Camera? = null

    private var mPreviewTexture: SurfaceTexture? = null

    /**
     * Frame dimensions, read back from the camera after it is configured and passed to the monitor
     * with every frame.
     */
    private var mPreviewWidth = 0

    private var mPreviewHeight = 0

    private val mMonitor = HeartRateMonitor()

    /**
     * The string ID of the guide text on screen, 0 before any is set. showProgress compares
     * against it so it does not call setText on every frame.
     */
    private var mGuideText = 0

    private lateinit var mTvProgress: TextView

    private lateinit var mPbMeasure: ProgressBar

    private lateinit var mTvGuide: TextView

    /**
     * initView runs before initData because failMeasure, which initData can call, writes to
     * mTvGuide.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_measure)
        Utils.changeStatusBarColor(this, R.color.red)
        initView()
        handleEvents()
        initData()
    }

    private fun initView() {
        mTvProgress = findViewById(R.id.tvMeasureProgress)
        mPbMeasure = findViewById(R.id.pbMeasure)
        mTvGuide = findViewById(R.id.tvMeasureGuide)
        findViewById<ImageView>(R.id.ivMeasureHeart)
            .startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_shop))
        // On this first call no camera is open, so the guide shows the placement hint along with
        // the monitor's starting progress.
        showProgress()
    }

    private fun handleEvents() {
        findViewById<View>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    /**
     * With no camera the activity fails at once. Without permission, this only asks for it, and
     * startCamera is reached later from onRequestPermissionsResult or onResume.
     */
    private fun initData() {
        if (Camera.getNumberOfCameras() == 0) {
            failMeasure(R.string.txt_hr_no_camera)
            return
        }
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and whenever the activity returns to the foreground, so the camera
        // released in onPause is reopened.
        if (hasCameraPermission()) startCamera()
    }

    override fun onPause() {
        // Releasing before super.onPause frees the camera and turns off the torch while the
        // activity is in the background.
        releaseCamera()
        super.onPause()
    }

    override fun onDestroy() {
        releaseCamera()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission was requested, so only grantResults[0] matters. An empty array means
        // the request was interrupted and is treated as a denial.
        if (requestCode != REQUEST_CAMERA) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            failMeasure(R.string.txt_hr_camera_denied)
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun startCamera() {
        // Both onResume and the permission result can call this, so an already open camera is
        // kept. A finishing activity, for example after failMeasure, opens nothing.
        if (mCamera != null || isFinishing) return
        var camera: Camera? = null
        try {
            // Camera.open() returns null when the device has no back-facing camera, and camera 0
            // is used instead.
            camera = Camera.open() ?: Camera.open(0)
            val parameters = camera.parameters
            // Picks the supported size with the fewest pixels: 176x144 (25,344 px) wins over
            // 320x240 (76,800 px), so each frame carries less data. A null list leaves the default
            // size in place.
            parameters.supportedPreviewSizes?.minByOrNull { it.width * it.height }?.let {
                parameters.setPreviewSize(it.width, it.height)
            }
            // Sets the frame layout explicitly, so every buffer that reaches onFrame is NV21.
            parameters.previewFormat = ImageFormat.NV21
            camera.parameters = parameters
            // turnFlashOn swallows its own errors, so a camera without torch support still
            // measures, just without the light.
            turnFlashOn(camera)
            // The size is read back from the camera, not taken from the chosen size, because the
            // frames will match whatever the camera reports.
            val size = camera.parameters.previewSize
            mPreviewWidth = size.width
            mPreviewHeight = size.height
            try {
                // Many devices deliver preview frames only while the preview has a target.
                mPreviewTexture = SurfaceTexture(DUMMY_TEXTURE_ID)
                camera.setPreviewTexture(mPreviewTexture)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Preview callbacks arrive on the thread that opened the camera, here the main thread,
            // so onPreviewFrame can update views directly.
            camera.setPreviewCallback { data, _ -> onPreviewFrame(data) }
            camera.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
            // The camera may already be open when a later step throws, so it is released here and
            // not held after the activity finishes.
            camera?.release()
            failMeasure(R.string.txt_hr_no_camera)
            return
        }
        // The field is set only after the preview has started, so a failed setup never leaves a
        // half-configured camera in mCamera.
        mCamera = camera
        // A fresh session does not carry over samples from before a pause.
        mMonitor.reset()
        showProgress()
    }

    private fun turnFlashOn(camera: Camera) {
        try {
            val parameters = camera.parameters
            parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            camera.parameters = parameters
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPreviewFrame(data: ByteArray?) {
        // Frames can still arrive while the camera is being released; a null mCamera marks them as
        // stale.
        if (data == null || mCamera == null) return
        // uptimeMillis is monotonic, so changes to the wall clock cannot distort the time between
        // frames.
        val finished = mMonitor.onFrame(data, mPreviewWidth, mPreviewHeight, SystemClock.uptimeMillis())
        showProgress()
        if (finished) {
            val bpm = mMonitor.bpm
            // A reading outside the range resets the monitor and keeps the same camera running for
            // another attempt, with a short toast explaining why.
            if (bpm in HeartRateMonitor.MIN_BPM..HeartRateMonitor.MAX_BPM) {
                finishWithValue(bpm)
            } else {
                mMonitor.reset()
                showProgress()
                Toast.makeText(this, R.string.txt_hr_no_pulse, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The guide is chosen in three steps: with no camera, the placement hint; with a camera and a
     * finger detected, the measuring text; with a camera and no finger, the no-finger warning.
     */
    private fun showProgress() {
        val progress = mMonitor.getProgress()
        mPbMeasure.progress = progress
        mTvProgress.text = getString(R.string.txt_hr_progress, progress)
        val guide = when {
            mCamera == null -> R.string.txt_hr_measure_guide
            mMonitor.hasFinger -> R.string.txt_hr_measuring
            else -> R.string.txt_hr_no_finger
        }
        if (guide != mGuideText) {
            mGuideText = guide
            mTvGuide.setText(guide)
        }
    }

    /**
     * Releasing first turns the torch off immediately, before the result is set and the activity
     * closes.
     */
    private fun finishWithValue(bpm: Int) {
        releaseCamera()
        setResult(RESULT_OK, Intent().putExtra(EXTRA_VALUE, bpm))
        finish()
    }

    /**
     * The long toast stays visible after finish, while the guide text covers the moment before the
     * screen closes.
     */
    private fun failMeasure(message: Int) {
        releaseCamera()
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        mTvGuide.setText(message)
        mGuideText = message
        finish()
    }

    /**
     * This runs from onPause, onDestroy and both finishing paths, so it must cope with a camera
     * that is already gone: a null mCamera skips the camera steps. The callback is cleared before
     * stopPreview so no frame arrives during release. Errors are only logged, and both fields are
     * cleared either way.
     */
    private fun releaseCamera() {
        mCamera?.let {
            try {
                it.setPreviewCallback(null)
                it.stopPreview()
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mCamera = null
        mPreviewTexture?.release()
        mPreviewTexture = null
    }
}
