package com.welvavik.pressure.utils.measuring

/**
 * Heart rate from the red average of fingertip frames. The first WARMUP_MILLIS only fill the
 * rolling mean; beats are then counted for MEASURE_MILLIS. A beat is a rise of the red average
 * (smoothed over SMOOTH_MILLIS) from below to above its mean of the last ROLLING_MILLIS, at least
 * MIN_BEAT_GAP_MILLIS after the previous beat. The result is the rate between the first and the
 * last beat (beats * 60 / counted seconds when fewer than two were found). A frame without a
 * finger starts the measurement over.
 */
class HeartRateMonitor {

    companion object {
        const val WARMUP_MILLIS = 2_000L
        const val MEASURE_MILLIS = 10_000L
        const val ROLLING_MILLIS = 2_000L
        const val SMOOTH_MILLIS = 150L
        const val MIN_BEAT_GAP_MILLIS = 240L
        const val MIN_BPM = 40
        const val MAX_BPM = 220
    }

    /**
     * mTimes and mValues are parallel: same length, oldest first, spanning only the last
     * ROLLING_MILLIS. mSum is the sum of mValues.
     */
    private val mTimes = ArrayDeque<Long>()

    private val mValues = ArrayDeque<Double>()

    private var mSum = 0.0

    /**
     * The newest mSmoothCount entries of mValues form the smoothing window, and mSmoothSum is
     * their sum.
     */
    private var mSmoothCount = 0

    private var mSmoothSum = 0.0

    private var mStartTime = -1L

    private var mLastTime = -1L

    private var mWasAbove = false

    private var mBeats = 0

    private var mFirstBeatTime = -1L

    private var mLastBeatTime = -1L

    var bpm = 0
        private set

    var isFinished = false
        private set

    var hasFinger = false
        private set

    /** One NV21 frame; true once the measurement is complete and bpm holds the result. */
    fun onFrame(frame: ByteArray, width: Int, height: Int, timeMillis: Long): Boolean {
        // Once finished, frames are ignored and bpm stays fixed until reset.
        if (isFinished) return true
        // A frame too short to decode is skipped without changing any state.
        val averages = ImageProcessing.decodeAverages(frame, width, height) ?: return false
        hasFinger = ImageProcessing.isFingerCovering(averages)
        if (!hasFinger) {
            restart()
            return false
        }
        return onRedAverage(averages.red, timeMillis)
    }

    fun onRedAverage(red: Double, timeMillis: Long): Boolean {
        if (isFinished) return true
        if (mStartTime < 0) mStartTime = timeMillis
        mLastTime = timeMillis
        mTimes.addLast(timeMillis)
        mValues.addLast(red)
        mSum += red
        mSmoothCount++
        mSmoothSum += red
        // The newest sample has age 0 and is never dropped, so mValues.size is at least 1 in the
        // division below.
        while (timeMillis - mTimes.first() > ROLLING_MILLIS) {
            mTimes.removeFirst()
            mSum -= mValues.removeFirst()
        }
        // Shrink the smoothing window to the last SMOOTH_MILLIS, always keeping the newest sample.
        while (mSmoothCount > 1 && timeMillis - mTimes[mTimes.size - mSmoothCount] > SMOOTH_MILLIS) {
            mSmoothSum -= mValues[mValues.size - mSmoothCount]
            mSmoothCount--
        }
        val above = mSmoothSum / mSmoothCount > mSum / mValues.size
        val elapsed = timeMillis - mStartTime
        // mWasAbove also updates during warm-up, so a rise already under way when warm-up ends is
        // not counted as a beat.
        if (elapsed >= WARMUP_MILLIS && above && !mWasAbove &&
            (mLastBeatTime < 0 || timeMillis - mLastBeatTime >= MIN_BEAT_GAP_MILLIS)
        ) {
            mBeats++
            if (mFirstBeatTime < 0) mFirstBeatTime = timeMillis
            mLastBeatTime = timeMillis
        }
        mWasAbove = above
        if (elapsed >= WARMUP_MILLIS + MEASURE_MILLIS) {
            bpm = computeBpm(elapsed - WARMUP_MILLIS)
            isFinished = true
        }
        return isFinished
    }

    fun getProgress(): Int {
        if (mStartTime < 0) return 0
        val total = WARMUP_MILLIS + MEASURE_MILLIS
        // Percent of the whole run, warm-up included, e.g. 6 s into 12 s gives 50.
        return ((mLastTime - mStartTime) * 100 / total).toInt().coerceIn(0, 100)
    }

    fun reset() {
        restart()
        // Unlike restart, which runs on a lost finger, reset also clears hasFinger.
        hasFinger = false
    }

    private fun restart() {
        mTimes.clear()
        mValues.clear()
        mSum = 0.0
        mSmoothCount = 0
        mSmoothSum = 0.0
        mStartTime = -1L
        mLastTime = -1L
        mWasAbove = false
        mBeats = 0
        mFirstBeatTime = -1L
        mLastBeatTime = -1L
        bpm = 0
        isFinished = false
    }

    private fun computeBpm(countedMillis: Long): Int {
        if (mBeats >= 2 && mLastBeatTime > mFirstBeatTime) {
            // Rate from the span between beats, e.g. 11 beats with the first at 2.3 s and the last
            // at 11.8 s give 10 * 60000 / 9500 ≈ 63.
            return Math.round((mBeats - 1) * 60_000.0 / (mLastBeatTime - mFirstBeatTime)).toInt()
        }
        if (countedMillis <= 0) return 0
        return Math.round(mBeats * 60_000.0 / countedMillis).toInt()
    }
}
