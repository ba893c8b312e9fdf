/*
 * Opens the VIP purchase screen for a logged-in user, passing the user's name and a colour extra.
 */
package site.veldelia.writeshow.view.paint

import android.content.Intent
import kotlin.jvm.functions.Function0
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.mine.BuyVipActivity

internal class FreePaintVipTipListener(
    private val activity: FreePaintActivity
) :
    Function0<Unit?> {
    override fun invoke(): Unit? {
        // When the stored user info or its nested user info is null, nothing starts and the
        // function returns null; otherwise it returns Unit after starting the activity.
        return SPHolder.userInfo?.userInfo?.let {
            Intent(activity, BuyVipActivity::class.java).apply {
                putExtra("user_name", it.name)
                putExtra("vip_color", "2131099937")
            }.run {
                activity.startActivity(this)
            }
        }
    }
}
