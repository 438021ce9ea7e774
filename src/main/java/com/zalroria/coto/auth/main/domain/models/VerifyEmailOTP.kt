/*
 * Carries one flag telling whether a submitted email code was accepted.
 */
package com.zalroria.coto.auth.main.domain.models

data class VerifyEmailOTP(
  val isOtpValid: Boolean,
)
