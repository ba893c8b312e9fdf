/*
 * Shows a list of background pictures, picking one of three row layouts for each entry by the
 * prefix of its pictureUrl and passing row taps to callbacks the host assigns. onCreateView
 * inflates the data-bound layout and gives it this fragment, the view model and the row-layout
 * rules from myLinkers. onBindItem takes a row binding and wires its tap to the matching callback.
 * onLoad asks the view model to refresh, and onObserve copies each emitted picture list into the
 * application object.
 */
package site.veldelia.writeshow.view.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseFragment
import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter
import site.veldelia.writeshow.PaintApplication
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentPicBgBinding
import site.veldelia.writeshow.databinding.ItemPicBgEmptyBinding
import site.veldelia.writeshow.databinding.ItemPicBgLocalBinding
import site.veldelia.writeshow.databinding.ItemPicBgSelectBinding
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.viewmodel.BgSelectViewModel

class PicBgFragment : BaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it lives with the fragment and is not shared
     * with the host activity.
     */
    private val viewModel: BgSelectViewModel by viewModels()

    companion object {
        fun newInstance() = PicBgFragment()
    }

    private lateinit var binding : FragmentPicBgBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting lifecycleOwner lets LiveData expressions in the layout update on their own;
        // linkers hands the layout the row-selection rules built by myLinkers.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pic_bg, container, false)
        binding.apply {
            lifecycleOwner = this@PicBgFragment
            view = this@PicBgFragment
            vm = viewModel
            linkers = myLinkers
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The host assigns these handlers. Each stays null until set, and a tap while its handler is
     * null does nothing.
     */
    var itemAction: ((AllPicBean)->Unit)? = null

    var picSelectAction: (()->Unit)? = null
    var emptyBgSelectAction: (()->Unit)? = null

    /**
     * Chooses the handler by the concrete binding class. A select row passes its AllPicBean to
     * itemAction, a local row fires picSelectAction, and an empty row fires emptyBgSelectAction.
     * Any other binding type is left untouched.
     */
    fun onBindItem(binding : ViewDataBinding, data: Any, index: Int){

        if(binding is ItemPicBgSelectBinding) {
            binding.lifecycleOwner = this
            binding.onClick = object : OnSingleClickListener(){
                override fun onSingleClick(view: View?) {
                    itemAction?:return
                    // On a select row, data that is not an AllPicBean is skipped without calling
                    // the handler.
                    if(data is AllPicBean) itemAction?.invoke(data)
                }
            }
        }else if(binding is ItemPicBgLocalBinding) {
            binding.lifecycleOwner = this
            binding.onClick = object : OnSingleClickListener(){
                override fun onSingleClick(view: View?) {
                    picSelectAction?:return
                    picSelectAction?.invoke()
                }
            }
        }else if(binding is ItemPicBgEmptyBinding) {
            binding.lifecycleOwner = this
            binding.onClick = object : OnSingleClickListener(){
                override fun onSingleClick(view: View?) {
                    emptyBgSelectAction?:return
                    emptyBgSelectAction?.invoke()
                }
            }
        }
    }

    /**
     * The list is rebuilt on every read. Each predicate casts the item to AllPicBean, so the list
     * data must hold only that type. The three predicates never overlap: "local_1" matches only
     * the second, "empty" only the third, and null, "" or an http address only the first.
     */
    private val myLinkers: List<DataBindingRecyclerAdapter.Linker>
        get() = listOf(
        // 背景选择
        DataBindingRecyclerAdapter.Linker(R.layout.item_pic_bg_select){
            (it as AllPicBean).pictureUrl.run{
                // A null or empty URL falls back to the ordinary select layout rather than to
                // either special row.
                this.isNullOrEmpty() || !(this.startsWith("empty") || this.startsWith("local"))
            }
        },
        // 本地背景选择
        DataBindingRecyclerAdapter.Linker(R.layout.item_pic_bg_local){
            (it as AllPicBean).pictureUrl.run{
                !this.isNullOrEmpty() && this.startsWith("local")
            }
        },
        // 空白背景选择
        DataBindingRecyclerAdapter.Linker(R.layout.item_pic_bg_empty){
            (it as AllPicBean).pictureUrl.run{
                !this.isNullOrEmpty() && this.startsWith("empty")
            }
        }
    )

    /**
     * Starts loading; the results arrive through allPic, which onObserve watches.
     */
    override fun onLoad() {
        super.onLoad()

        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onObserve() {
        super.onObserve()
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. Each emitted
        // list replaces the application's copy through setAllPic.
        viewModel.allPic.observe(this){
            val app = requireContext().applicationContext as PaintApplication
            app.setAllPic(it)
        }
    }


}
