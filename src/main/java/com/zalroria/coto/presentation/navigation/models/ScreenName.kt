/*
 * Single-constant string tag; AADHAR_OTP carries the value aadhar_otp.
 */
package com.zalroria.coto.presentation.navigation.models

enum class ScreenName(val value: String) {
    AADHAR_OTP("aadhar_otp"),
}
