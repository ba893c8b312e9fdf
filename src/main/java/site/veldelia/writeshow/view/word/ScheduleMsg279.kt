/*
 * Debounces index changes. Each call drops any pending message 279 and posts the index 100 ms
 * later, so only the last index of a burst arrives.
 */
package site.veldelia.writeshow.view.word

import android.os.Message

class ScheduleMsg279(private val activity: WordPanelActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.uiMsgHandler.removeMessages(279)
        val msg = Message.obtain(activity.uiMsgHandler)
        msg.what = 279
        msg.obj = index
        activity.uiMsgHandler.sendMessageDelayed(msg, 100)
    }
}
