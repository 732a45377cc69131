package com.welvavik.pressure.utils.measuring

/**
 * Colour averages of one camera preview frame in YUV420SP (NV21): a full-size Y plane, then one
 * interleaved V/U pair for each 2x2 block of pixels.
 */
object ImageProcessing {

    private const val FINGER_MIN_RED = 60.0

    private const val FINGER_RED_OVER_GREEN = 1.3

    class Averages(val red: Double, val green: Double)

    /** BT.601 in integer form; null when the frame is shorter than width * height * 3 / 2. */
    fun decodeAverages(frame: ByteArray, width: Int, height: Int): Averages? {
        val frameSize = width * height
        /**
         * Needs the Y plane plus one chroma row per two pixel rows, e.g. 4x3 needs 12 + 2 * 4 = 20
         * bytes.
         */
        if (width <= 0 || height <= 0 || frame.size < frameSize + (height + 1) / 2 * width) {
            return null
        }
        var redSum = 0L
        var greenSum = 0L
        var yp = 0
        for (j in 0 until height) {
            // Pixel rows j and j + 1 share one chroma row, hence j shr 1.
            var uvp = frameSize + (j shr 1) * width
            var u = 0
            var v = 0
            for (i in 0 until width) {
                // Bytes are signed in Kotlin, so mask to 0..255 before removing the offset of 16.
                var y = (0xff and frame[yp].toInt()) - 16
                if (y < 0) y = 0
                // Even columns read a new V/U pair, and the odd column after it reuses that pair.
                if (i and 1 == 0 && uvp + 1 < frame.size) {
                    v = (0xff and frame[uvp++].toInt()) - 128
                    u = (0xff and frame[uvp++].toInt()) - 128
                }
                val y1192 = 1192 * y
                // Coefficients are scaled by 1024 (1192 ≈ 1.164 * 1024). Clamping to 18 bits and
                // shifting by 10 keeps each channel in 0..255.
                val r = (y1192 + 1634 * v).coerceIn(0, 262143)
                val g = (y1192 - 833 * v - 400 * u).coerceIn(0, 262143)
                redSum += r shr 10
                greenSum += g shr 10
                yp++
            }
        }
        return Averages(redSum.toDouble() / frameSize, greenSum.toDouble() / frameSize)
    }

    /** A fingertip lit by the flash fills the frame with red. */
    fun isFingerCovering(averages: Averages): Boolean {
        return averages.red >= FINGER_MIN_RED && averages.red >= averages.green * FINGER_RED_OVER_GREEN
    }
}
