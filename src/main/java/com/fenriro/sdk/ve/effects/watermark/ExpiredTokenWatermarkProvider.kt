/*
 * Supplies the watermark bitmap by decoding a drawable resource bundled with the module, decoding
 * it again on every call.
 */
package com.fenriro.sdk.ve.effects.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fenriro.sdk.ve.R

class ExpiredTokenWatermarkProvider(
    private val context: Context
) : WatermarkProvider {
    override fun getWatermarkBitmap(): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.df_fsfw)
    }
}
