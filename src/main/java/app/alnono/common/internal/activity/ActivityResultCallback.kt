/*
 * Lets a component claim an activity result by returning true.
 */
package app.alnono.common.internal.activity

import android.content.Intent

interface ActivityResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
