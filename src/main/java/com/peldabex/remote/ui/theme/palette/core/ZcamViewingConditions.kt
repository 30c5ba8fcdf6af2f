/*
 * Converts sRGB colours to ZCAM lightness, chroma and hue, and converts ZCAM values back to linear
 * sRGB for gamut checks. Fixed 3×3 matrices are stored row-major as nine doubles and multiplied
 * with the local times operator; their inverses are built once at load. Each ZcamViewingConditions
 * instance precomputes the white-dependent factors in its fields. toZcam runs the forward chain
 * sRGB→XYZ→LMS→PQ→Izazbz, and toLinearSrgb undoes each step in reverse. One instance is shared
 * through a composition local that the provider remembers.
 */
package com.peldabex.remote.ui.theme.palette.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import kotlin.math.*

private val SRGB_TO_XYZ = doubleArrayOf(0.4124564, 0.3575761, 0.1804375, 0.2126729, 0.7151522, 0.0721750, 0.0193339, 0.1191920, 0.9503041)
private val XYZ_TO_LMS = doubleArrayOf(0.41478972, 0.579999, 0.0146480, -0.2015100, 1.120649, 0.0531008, -0.0166008, 0.264800, 0.6684799)
private val PQ_TO_IAB = doubleArrayOf(0.0, 1.0, 0.0, 3.524000, -4.066708, 0.542708, 0.199076, 1.096799, -1.295875)
/**
 * Subtracted from Iz in izazbz and added back in toLinearSrgb, so the two directions cancel.
 */
private const val EPSILON = 3.7035226210190005e-11
/**
 * Perceptual-quantizer curve constants; RHO carries an extra 1.7 factor on that curve's exponent.
 */
private const val ETA = 2610.0 / 16384
private const val RHO = 1.7 * 2523 / 32
private const val C1 = 3424.0 / 4096
private const val C2 = 2413.0 / 128
private const val C3 = 2392.0 / 128

/**
 * Matrix times vector: row i of the row-major array is dotted with v.
 */
private operator fun DoubleArray.times(v: DoubleArray) = DoubleArray(3) { this[it * 3] * v[0] + this[it * 3 + 1] * v[1] + this[it * 3 + 2] * v[2] }

private fun DoubleArray.inverse(): DoubleArray {
    // Cyclic indexing yields signed cofactors directly, with no (-1)^(i+j) factor.
    fun cofactor(i: Int, j: Int) = this[(i + 1) % 3 * 3 + (j + 1) % 3] * this[(i + 2) % 3 * 3 + (j + 2) % 3] -
        this[(i + 1) % 3 * 3 + (j + 2) % 3] * this[(i + 2) % 3 * 3 + (j + 1) % 3]
    val determinant = this[0] * cofactor(0, 0) + this[1] * cofactor(0, 1) + this[2] * cofactor(0, 2)
    // Swapping the arguments transposes the cofactors, which gives the adjugate over the
    // determinant; a zero determinant gives infinite or NaN entries.
    return DoubleArray(9) { cofactor(it % 3, it / 3) / determinant }
}

private val XYZ_TO_SRGB = SRGB_TO_XYZ.inverse()
private val LMS_TO_XYZ = XYZ_TO_LMS.inverse()
private val IAB_TO_PQ = PQ_TO_IAB.inverse()

// ZCAM (Safdar et al. 2021) with the D65 white of sRGB, so no chromatic adaptation is needed.
class ZcamViewingConditions(
    whitePoint: DoubleArray = SRGB_TO_XYZ * doubleArrayOf(200.0, 200.0, 200.0),
    adaptingLuminance: Double = 40.0,
    backgroundLuminance: Double = 40.0,
    surround: Double = 0.69,
) {
    // With the default white, Y is the middle row of the sRGB matrix summed and times 200, about
    // 200.
    private val luminance = whitePoint[1]
    private val fb = sqrt(backgroundLuminance / luminance)
    private val fl = 0.171 * cbrt(adaptingLuminance) * (1 - exp(-48 / 9.0 * adaptingLuminance))
    private val brightnessScale = 2700 * surround.pow(2.2) * sqrt(fb) * fl.pow(0.2)
    private val brightnessExponent = 1.6 * surround / fb.pow(0.12)
    // The white's Iz anchors both the brightness and the colourfulness scaling.
    private val whiteIz = izazbz(whitePoint)[0]
    private val whiteBrightness = brightnessScale * whiteIz.pow(brightnessExponent)
    private val colourfulnessScale = 100 * fl.pow(0.2) / (fb.pow(0.1) * whiteIz.pow(0.78))

    private fun izazbz(xyz: DoubleArray): DoubleArray {
        // Mixes Z into X and X into Y before the LMS matrix; toLinearSrgb undoes these two
        // adjustments in reverse order.
        val lms = XYZ_TO_LMS * doubleArrayOf(1.15 * xyz[0] - 0.15 * xyz[2], 0.66 * xyz[1] + 0.34 * xyz[0], xyz[2])
        // LMS is normalised by 10000 before the PQ curve.
        val pq = DoubleArray(3) { (lms[it] / 10000).pow(ETA).let { v -> ((C1 + C2 * v) / (1 + C3 * v)).pow(RHO) } }
        return (PQ_TO_IAB * pq).also { it[0] -= EPSILON }
    }

    private fun eccentricity(hue: Double) = (1.015 + cos(Math.toRadians(89.038) + hue)).pow(0.068)

    // Lightness Jz, chroma Cz, hue (radians).
    fun toZcam(color: Color): DoubleArray {
        val linear = color.convert(ColorSpaces.LinearSrgb)
        // Linear components are scaled by the white luminance, so sRGB white lands on the white
        // point and comes out with lightness 100.
        val (iz, az, bz) = izazbz(SRGB_TO_XYZ * linear.run { doubleArrayOf(red * luminance, green * luminance, blue * luminance) })
        val hue = atan2(bz, az)
        // (az²+bz²)^0.37 equals the length of the az,bz vector to the power 0.74, which
        // toLinearSrgb inverts with 1/0.74.
        val colourfulness = colourfulnessScale * (az * az + bz * bz).pow(0.37) * eccentricity(hue)
        // Hue is atan2's angle in radians, from -π to π.
        return doubleArrayOf(100 * brightnessScale * iz.pow(brightnessExponent) / whiteBrightness, 100 * colourfulness / whiteBrightness, hue)
    }

    // Linear sRGB of a ZCAM colour; components outside 0..1 are out of gamut.
    fun toLinearSrgb(lightness: Double, chroma: Double, hue: Double): List<Double> {
        val iz = (lightness / 100 * whiteBrightness / brightnessScale).pow(1 / brightnessExponent)
        val c = (chroma * whiteBrightness / 100 / (colourfulnessScale * eccentricity(hue))).pow(1 / 0.74)
        val pq = IAB_TO_PQ * doubleArrayOf(iz + EPSILON, c * cos(hue), c * sin(hue))
        val lms = DoubleArray(3) {
            val v = pq[it].pow(1 / RHO)
            // Negative bases are clamped to 0 before the fractional power, which would otherwise
            // give NaN.
            10000 * ((C1 - v) / (C3 * v - C2)).coerceAtLeast(0.0).pow(1 / ETA)
        }
        val (x1, y1, z) = LMS_TO_XYZ * lms
        val x = (x1 + 0.15 * z) / 1.15
        // Dividing by luminance maps the white point back to 1 in each channel.
        return (XYZ_TO_SRGB * doubleArrayOf(x, (y1 - 0.34 * x) / 0.66, z)).map { it / luminance }
    }
}

val LocalZcamViewingConditions = staticCompositionLocalOf { ZcamViewingConditions() }

@Composable
fun ProvideZcamViewingConditions(content: @Composable () -> Unit) {
    // remember keeps one instance across recompositions.
    CompositionLocalProvider(LocalZcamViewingConditions provides remember { ZcamViewingConditions() }, content = content)
}
