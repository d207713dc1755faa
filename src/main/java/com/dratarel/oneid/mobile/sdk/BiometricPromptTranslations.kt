/*
 * Texts for a biometric prompt; only the subtitle and description may be null.
 */
package com.dratarel.oneid.mobile.sdk

data class BiometricPromptTranslations(
    val title: String,
    val subTitle: String?,
    val description: String?,
    val negativeButtonText: String
)
