/*
 * Runs writeVideoFrames on Dispatchers.IO and suspends the caller until it returns, passing both
 * size holders straight through.
 */
package site.veldelia.writeshow.view.paint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun FreePaintActivity.saveVideoFrames(videoWidth: Ref.IntRef, videoHeight: Ref.IntRef) {
    withContext(Dispatchers.IO) {
        writeVideoFrames(videoWidth, videoHeight)
    }
}
