/*
 * Pairs each loading operation, import or export, with the string resource ids of its title and
 * description.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.StringRes

import com.fenriro.sdk.veui.R

enum class LoadingType(
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int
) {
    IMPORT(R.string.loading_import_title, R.string.loading_import_description),
    EXPORT(R.string.loading_export_title, R.string.loading_export_description)
}
