/*
 * Shows the about screen from its layout and closes it when the back icon is tapped.
 */
package site.veldelia.writeshow.view.mine

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.writeshow.R

/*****
 *@Functional: 关于我们界面
 */

class AboutActivity:AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initListener()
    }


    /**
     * Runs after setContentView in onCreate, because findViewById needs the inflated layout.
     */
    fun initListener(){
        val back = findViewById<ImageView>(R.id.aboutBack)
        back.setOnSingleClickListener{
            finish()
        }

    }

}
