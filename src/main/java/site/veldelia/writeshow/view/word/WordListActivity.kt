/*
 * Shows a list of words filtered by a class tab, a detail tab, search text, a sort order and a
 * volume, all of which are held in WordListViewModel. Most user actions write one of those fields
 * and then call viewModel.refresh() to reload the list. The updateTabs flag stops the tab and
 * search listeners from reacting while tabs are being selected from code, and dispatchTouchEvent
 * clears it on every touch. Word rows bound in onBindItem send a tap to video playback, a play
 * dialog or WordPanelActivity. The result of WordPanelActivity comes back through
 * wordPanelLauncher and is fed into the view model and the list.
 */
package site.veldelia.writeshow.view.word

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.utils.closeKeyboard
import site.veldelia.mvvm_framework.utils.getLocation
import site.veldelia.mvvm_framework.utils.setEnterOrSearchActionListener
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivityWordListBinding
import site.veldelia.writeshow.databinding.ItemWordDetailBinding
import site.veldelia.writeshow.model.bean.LocalMediaBean
import site.veldelia.writeshow.model.bean.W
import site.veldelia.writeshow.utils.getTypeface
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.viewmodel.WordListViewModel

class WordListActivity : BaseActivity() {

    /**
     * Scoped to this activity and also handed to the layout binding as vm, so the layout and this
     * class share one instance.
     */
    internal val viewModel by viewModels<WordListViewModel>()
    private lateinit var binding: ActivityWordListBinding

    /**
     * Loaded in initView and applied to each row's tipText in onBindItem, so rows must not be
     * bound before initView has run.
     */
    private lateinit var typeText: Typeface

    /**
     * Registered in initView and unregistered in onDestroy; the safe-call launches become no-ops
     * while it is still null.
     */
    internal var wordPanelLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * A token error sends the user to LoginActivity with NEW_TASK and CLEAR_TOP set, then closes
     * this screen.
     */
    override fun onTokenError() {
        super.onTokenError()
        Intent(this, LoginActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(this)
            if (this@WordListActivity is Activity) {
                finish()
            }
        }
    }

    override fun initView() {
        typeText = getTypeface(this)
        // A fresh screen starts with firstLoad true, so the initial class-tab selection does not
        // open the term picker.
        firstLoad = true
        firstLoadWord = true
        if (initResLayout() == 0) {
            getBaseFail()
        }

        val binding = DataBindingUtil.setContentView<ActivityWordListBinding>(
            this,
            initResLayout()
        ).apply {
            lifecycleOwner = this@WordListActivity
            vm = viewModel
            view = this@WordListActivity
        }
        // The local binding shadows the field, so it is copied into the field for later use.
        this.binding = binding

        findViewById<ImageView>(R.id.back).setOnSingleClickListener {
            finish()
        }

        val tabClass = findViewById<TabLayout>(R.id.tabClass)
        tabClass.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A true value means this selection was made from code (here or through
                // updateGradeTabs), so the listener does nothing.
                if (viewModel.updateTabs) {
                    return
                }
                tab?.apply {
                    viewModel.searchWord.value = ""
                    findViewById<EditText>(R.id.etSearchFind).setText("")

                    // The last tab is handled on its own: with 4 tabs, position 3 refreshes at
                    // once and never opens the term picker.
                    if (position == (viewModel.tabs.value?.size ?: 0) - 1) {
                        viewModel.tabsNow = tab.position
                        viewModel.detailTabsNow = 0
                        viewModel.refresh()

                        // Set before selecting the detail tab, so that listener returns early and
                        // does not start a second refresh.
                        viewModel.updateTabs = true
                        findViewById<TabLayout>(R.id.tabDetail).getTabAt(viewModel.detailTabsNow)
                            ?.select()
                        return
                    }
                    // The term picker is not shown for the initial selection
                    if (!firstLoad) {
                        // The picker is shown 200 ms later on the current thread's looper,
                        // anchored to the tapped tab; a non-last tab does not refresh here, and
                        // the list reloads only once a volume is picked.
                        val looper = Looper.myLooper()!!
                        Handler(looper).postDelayed({ showTermDialog(tab.view) }, 200)
                    }
                    firstLoad = false

                    viewModel.tabsNow = tab.position
                    viewModel.detailTabsNow = 0
                    // Guards the programmatic detail-tab selection just below; the flag stays true
                    // until the next touch reaches dispatchTouchEvent.
                    viewModel.updateTabs = true
                    findViewById<TabLayout>(R.id.tabDetail).getTabAt(viewModel.detailTabsNow)
                        ?.select()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Behaves like onTabSelected, but it leaves detailTabsNow and the detail tab as they
            // are.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (viewModel.updateTabs) {
                    return
                }
                tab?.apply {
                    viewModel.searchWord.value = ""
                    findViewById<EditText>(R.id.etSearchFind).setText("")

                    if (position == (viewModel.tabs.value?.size ?: 0) - 1) {
                        viewModel.tabsNow = tab.position
                        viewModel.refresh()
                        return
                    }
                    if (!firstLoad) {
                        Handler(Looper.myLooper()!!).postDelayed(
                            { showTermDialog(tab.view) },
                            200
                        )
                    }
                    firstLoad = false
                    viewModel.tabsNow = tab.position
                }
            }

        })
        findViewById<TabLayout>(R.id.tabDetail).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Choosing a detail level clears the search, stores the position and reloads, unless
            // the selection came from code.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.i("WordListActivity", "tabDetail")
                if (viewModel.updateTabs) {
                    return
                }

                viewModel.searchWord.value = ""
                // Clearing the field also runs afterTextChanged, which pushes "" into
                // searchStateFlow because updateTabs is false at this point.
                findViewById<EditText>(R.id.etSearchFind).setText("")

                Log.i("WordListActivity", "addOnTabSelectedListener")
                tab?.apply {
                    viewModel.detailTabsNow = tab.position
                    viewModel.refresh()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        val etSearchFind = findViewById<EditText>(R.id.etSearchFind)
        // Only a non-empty query is stored and refreshed; an empty field just closes the keyboard
        // and leaves searchWord unchanged.
        etSearchFind.setEnterOrSearchActionListener() {
            if (etSearchFind.text?.toString()?.isNotEmpty() == true) {
                viewModel.searchWord.value = findViewById<EditText>(R.id.etSearchFind).text?.toString()
                    ?: ""
                viewModel.refresh()
            }

            closeKeyboard(this)
        }

        findViewById<ImageView>(R.id.menu).setOnSingleClickListener {
            showOrderDialog(findViewById<ImageView>(R.id.menu))
        }

        val worldFindClose = findViewById<ImageView>(R.id.worldFindClose)
        worldFindClose.setOnSingleClickListener {
            // Clearing goes through afterTextChanged, which hides this icon and resets
            // searchStateFlow.
            findViewById<EditText>(R.id.etSearchFind).setText("")
        }

        val worldFindAction = findViewById<TextView>(R.id.worldFindAction)
        // Same handling as the keyboard search action above.
        worldFindAction.setOnSingleClickListener {
            if (etSearchFind.text?.toString()?.isNotEmpty() == true) {
                viewModel.searchWord.value = findViewById<EditText>(R.id.etSearchFind).text?.toString()
                    ?: ""
                viewModel.refresh()
            }

            closeKeyboard(this)
        }

        etSearchFind?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear icon is visible only while there is text, and every edit made outside a
            // programmatic tab change is pushed into searchStateFlow.
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.isNotEmpty() == true) {
                    findViewById<ImageView>(R.id.worldFindClose).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.worldFindClose).visibility = View.GONE
                }

                if (!viewModel.updateTabs) {
                    viewModel.searchStateFlow.value = s?.toString() ?: ""
                }
            }

        })

        // Started after the text watcher is attached, so the watcher is already writing
        // searchStateFlow when it starts.
        viewModel.stateFlowStartLaunch()

        // Registration happens during initView, before the activity is started, as the Activity
        // Result API requires. A missing "word_results" extra yields an empty list, and the
        // returned words replace or merge into the view model's list before the whole adapter is
        // redrawn.
        wordPanelLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val results = (data?.getSerializableExtra("word_results") ?: ArrayList<W>()) as MutableList<W>
                Log.i("finishAndRefresh", "back size : ${results.size}")
                viewModel.refreshWords(results)
                findViewById<RecyclerView>(R.id.rvWords).adapter?.notifyDataSetChanged()
            }
        }

        // Loads the first page using the defaults the view model holds.
        viewModel.refresh()
    }

    override fun onObserve() {
        super.onObserve()
        bindError(viewModel)
        // A long press result opens the word menu only when it carries an image or a video,
        // anchored to the view stored in onBindItem.
        viewModel.currentLongPressUrl.observe(this) {
            if (!it.img.isNullOrEmpty() || !it.video.isNullOrEmpty()) {
                showWordMenu(viewModel.longPressView, it)
            }
        }
        // Receives the URL that getVideoInfo resolves after a row tap and plays it in a dialog; a
        // null or empty value is ignored.
        viewModel.currentUrl.observe(this) {
            if (!it.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putString("word_video_url", it)
                WordPlayDialog().apply {
                    arguments = bundle
                }.show(supportFragmentManager, "WordPlayDialog")
            }
        }
        // Restores the stored detail tab and then the class tab; if updateTabs is true at that
        // moment, both listeners return early and nothing reloads.
        viewModel.updateGradeTabs.observe(this) {
            findViewById<TabLayout>(R.id.tabDetail).getTabAt(viewModel.detailTabsNow)?.select()
            findViewById<TabLayout>(R.id.tabClass).getTabAt(viewModel.tabsNow)?.select()
        }
        // Copies the new media fields into each row whose id matches; index ends up as the last
        // matching position, and -1 means no row matched, so nothing is redrawn.
        viewModel.refreshWord.observe(this) { word ->
            var index = -1
            viewModel.words.value?.forEachIndexed { i, w ->
                if (w.id == word.id) {
                    w.pictureUrl = word.pictureUrl
                    w.pictureKey = word.pictureKey
                    w.videoKey = word.videoKey
                    w.videoUrl = word.videoUrl
                    index = i
                }
            }
            if (index > -1) {
                findViewById<RecyclerView>(R.id.rvWords).adapter?.notifyItemChanged(index)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Anchors the dialog at the on-screen position of the given view; the chosen order is stored
     * and the list is reloaded.
     */
    private fun showOrderDialog(v: View) {
        val bundle = Bundle()
        bundle.putInt("extraAttachY", v.getLocation().y)
        bundle.putInt("extraAttachX", v.getLocation().x)
        OrderDialog { order ->
            viewModel.order = order
            viewModel.refresh()
        }.apply {
            arguments = bundle
        }.show(supportFragmentManager, "OrderDialog")
    }

    /**
     * Same anchoring as the order dialog; the picked volume is stored in renjiaoVolume and the
     * list is reloaded.
     */
    private fun showTermDialog(v: View) {
        val bundle = Bundle()
        bundle.putInt("extraAttachY", v.getLocation().y)
        bundle.putInt("extraAttachX", v.getLocation().x)
        TermDialog { volume ->
            viewModel.renjiaoVolume = volume
            viewModel.refresh()
        }.apply {
            arguments = bundle
        }.show(supportFragmentManager, "TermDialog")
    }

    /**
     * Called for each bound row; only ItemWordDetailBinding rows of W data get handlers. A tap
     * prefers videoKey, which fetches the URL through the view model, then a direct videoUrl, and
     * otherwise opens the drawing panel.
     */
    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        if (binding is ItemWordDetailBinding) {
            binding.lifecycleOwner = this
            binding.view = this
            binding.onClick = object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    if (data is W) {
                        if (data.videoKey != null) {
                            viewModel.getVideoInfo(data.videoKey!!)
                        } else if (data.videoUrl != null) {
                            val bundle = Bundle()
                            bundle.putString("word_video_url", data.videoUrl)
                            WordPlayDialog().apply {
                                arguments = bundle
                            }.show(supportFragmentManager, "WordPlayDialog")
                        } else {
                            val intent = Intent().apply {
                                setClass(this@WordListActivity, WordPanelActivity::class.java)
                                putExtra("draw_text", data.word)
                                putExtra("draw_id", data.hanziBankId)
                                putExtra("order", viewModel.order)
                                putExtra("renjiao_grade", viewModel.getGrade())
                                putExtra("renjiao_volume", data.renjiaoVolume)
                            }
                            wordPanelLauncher?.launch(intent)
                        }
                    }
                }
            }

            // A long press is consumed only for words with a videoKey. The view is stored so that
            // the menu can later be anchored to it when currentLongPressUrl delivers the media
            // info.
            binding.root.setOnLongClickListener { v ->
                if (data is W && data.videoKey != null) {
                    viewModel.longPressView = v
                    viewModel.getVideoInfoByLongPress(
                        data.videoKey!!,
                        data.pictureKey ?: "",
                        data.hanziBankId,
                        data.word
                    )
                    return@setOnLongClickListener true

                }
                return@setOnLongClickListener false
            }

            // Uses the typeface that initView loaded.
            binding.tipText.typeface = typeText
        }
    }

    /**
     * Clearing the flag before super dispatches the event means a tap on a tab reaches its
     * listener with updateTabs false, while selections made from code between touches stay
     * ignored.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Log.i("WordListActivity", "dispatchTouchEvent")
        viewModel.updateTabs = false
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With a null view the menu is anchored at 0,0. The first callback changes the sort order, and
     * the second opens the drawing panel using the menu's text and id together with the view
     * model's current volume.
     */
    fun showWordMenu(v: View?, urls: LocalMediaBean) {
        val bundle = Bundle()
        bundle.putInt("extraAttachY", v?.getLocation()?.y ?: 0)
        bundle.putInt("extraAttachX", v?.getLocation()?.x ?: 0)
        WordMenuDialog({ order ->
            viewModel.order = order
            viewModel.refresh()
        }, {
            val intent = Intent().apply {
                setClass(this@WordListActivity, WordPanelActivity::class.java)
                putExtra("draw_text", urls.drawText)
                putExtra("draw_id", urls.drawId)
                putExtra("renjiao_grade", viewModel.getGrade())
                putExtra("renjiao_volume", viewModel.renjiaoVolume)
            }
            wordPanelLauncher?.launch(intent)
        }).apply {
            // The bundle is assigned as arguments right after this, so the serialized media info
            // travels with the anchor position.
            bundle.putSerializable("remote_url", urls)
            arguments = bundle
        }.show(supportFragmentManager, "WordMenuDialog")
    }

    override fun onDestroy() {
        // Releases the launcher so that no result callback remains registered once the activity is
        // gone.
        wordPanelLauncher?.unregister()
        super.onDestroy()
    }

    override fun initResLayout(): Int = R.layout.activity_word_list

    override fun initWindow() {

    }

    /**
     * Reset to true in initView and set to false after the first non-last class-tab selection.
     */
    private var firstLoad = false
    private var firstLoadWord = false
}
