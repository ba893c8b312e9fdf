/*
 * Fragment that inflates a data-bound color background layout, giving it this fragment and a
 * ColorSelectViewModel. Each tap on an ItemColorBgBinding item is passed, as the item's string, to
 * itemAction.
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
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentColorBgBinding
import site.veldelia.writeshow.databinding.ItemColorBgBinding
import site.veldelia.writeshow.viewmodel.ColorSelectViewModel

class ColorBgFragment : BaseFragment() {

    companion object {

        fun newInstance(): ColorBgFragment {
            return ColorBgFragment()
        }
    }

    private val viewModel: ColorSelectViewModel by viewModels()

    private lateinit var binding: FragmentColorBgBinding

    /**
     * Assigned by the owner; while it is null, item taps do nothing.
     */
    var itemAction: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_color_bg, container, false)
        binding.setLifecycleOwner(this)
        // Exposes this fragment to layout expressions as the view variable, so they can reach its
        // members.
        binding.setView(this@ColorBgFragment)
        binding.setVm(viewModel)
        return binding.root
    }

    /**
     * Only ItemColorBgBinding items get a single-click listener; other bindings are left
     * untouched. The tap casts data to String, so a non-string item would throw.
     */
    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        if (binding is ItemColorBgBinding) {
            binding.setLifecycleOwner(this)
            binding.setOnClick(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    itemAction?.invoke(data as String)
                }
            })
        }
    }

    override fun onLoad() {
        super.onLoad()
    }

    override fun onObserve() {
        super.onObserve()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
