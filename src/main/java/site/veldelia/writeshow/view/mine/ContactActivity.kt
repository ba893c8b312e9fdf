/*
 * Shows the contact page from activity_contact and closes it when the back image is tapped.
 */
package site.veldelia.writeshow.view.mine

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.writeshow.R

class ContactActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        initListener()
    }

    /**
     * Must run after setContentView, because the back view is looked up in that layout.
     */
    fun initListener() {
        findViewById<ImageView>(R.id.aboutBack).setOnSingleClickListener {
            finish()
        }
    }

}
