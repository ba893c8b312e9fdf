/*
 * Provides a text-styling panel. It fills its controls from the public default fields and hands
 * each user change outward through nullable function fields that the host assigns. Color picks
 * from the progress bar, the swatch row or the picker dialog all share one Runnable posted on a
 * main-looper Handler with a 100 ms delay. When picks come in quickly, only the last one is
 * delivered. Seek bars pass their raw progress, layout buttons redraw the selection and report an
 * index from 0 to 5, and the switch stores its state before reporting it. The defaults are read
 * only in onViewCreated, so they must be set before the view is created, and a null callback
 * simply drops its events.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belrenex.color_picker.ColorProgressView
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseFragment
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentTextEditBinding
import site.veldelia.writeshow.viewmodel.TextEditViewModel
import site.veldelia.writeshow.widget.ColorsLayout

class TextEditFragment : BaseFragment() {
    companion object {
        fun newInstance() = TextEditFragment()
    }

    /**
     * Used only by setColorType and by the layout binding, which receives it as vm.
     */
    private val viewModel: TextEditViewModel by viewModels()
    private lateinit var binding: FragmentTextEditBinding
    /**
     * Receives a color int, but only after the 100 ms delay shared by every color source.
     */
    var textColorCallBack: ((Int) -> Unit)? = null
    /**
     * Holds the pending color delivery. Each new pick removes the old one before posting its own,
     * so no more than one is ever queued.
     */
    var colorRunnable: Runnable? = null
    /**
     * Assigned in onViewCreated before any color listener is attached, so those listeners can
     * always use it.
     */
    lateinit var uiHandler: Handler
    var textSizeCallBack: ((Int) -> Unit)? = null
    var textAlphaCallBack: ((Int) -> Unit)? = null
    var textLayoutCallBack: ((Int) -> Unit)? = null
    var textSpecCallBack: ((Int) -> Unit)? = null
    var textSpecLineCallBack: ((Int) -> Unit)? = null
    var textCheckCallBack: ((Boolean) -> Unit)? = null
    /**
     * Read once in onViewCreated and truncated to an Int for the size seek bar. For example, 12f
     * sets progress 12, and changing this field later does not move the bar.
     */
    var defaultSize = 12f
    /**
     * Treated as a 0–255 alpha and scaled to a percentage for the seek bar. For example, 255 gives
     * 100, 128 gives 50.19 and truncates to 50, and the default 1 gives 0.39, which truncates to
     * 0.
     */
    var defaultAlpha = 1
    /**
     * Index of the alignment button highlighted at start, from 0 to 5. Any other value leaves
     * every button unselected.
     */
    var defaultType = 0
    var defaultPaddingHorizontal = 0
    /**
     * Truncated when applied to the line-spacing seek bar, so 12.7f would show as 12.
     */
    var defaultPaddingVertical = 12f
    /**
     * Sets the switch's initial state and is then overwritten by the switch listener, so
     * afterwards it always holds the current state.
     */
    var defaultOPen = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil
            .inflate(inflater, R.layout.fragment_text_edit, container, false)
        // A lifecycle owner lets LiveData expressions in the layout refresh while this fragment is
        // active.
        binding.lifecycleOwner = this
        binding.view = this
        binding.vm = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the main looper so delayed color runnables run on the UI thread, where the callback
        // may touch views.
        uiHandler = Handler(Looper.getMainLooper())
        // Sets the thumb and auto-hide flags before showColor calls show() on the same view.
        requireView().findViewById<ColorProgressView>(R.id.colorProgressSelect)
            .isThumbShowAny = false
        requireView().findViewById<ColorProgressView>(R.id.colorProgressSelect)
            .isThumbShow = false
        requireView().findViewById<ColorProgressView>(R.id.colorProgressSelect).isAutoHide = false
        // Cancels any pending delivery and posts a new one. If the user drags through three colors
        // within 100 ms, only the third reaches textColorCallBack.
        requireView().findViewById<ColorProgressView>(R.id.colorProgressSelect).colorCallback = {
            colorRunnable?.let { uiHandler.removeCallbacks(it) }
            colorRunnable = Runnable {
                textColorCallBack?.invoke(it)
            }
            uiHandler.postDelayed(colorRunnable!!, 100)
        }
        requireView().findViewById<ColorProgressView>(R.id.colorProgressSelect).hideCallback = {
        }
        requireView().findViewById<ColorProgressView>(R.id.colorProgressSelect).showCallback = {
        }
        // A positive type is taken as a ready color and goes through the same delayed delivery. A
        // type of zero or below opens the picker dialog instead; for example, type 1 delivers the
        // color and type 0 shows the dialog.
        requireView().findViewById<ColorsLayout>(R.id.colorsLayout).onItemClick = { color, type ->
            if (type > 0) {
                colorRunnable?.let { uiHandler.removeCallbacks(it) }
                colorRunnable = Runnable {
                    textColorCallBack?.invoke(color)
                }
                uiHandler.postDelayed(colorRunnable!!, 100)
            } else {
                // 创建对话框
                val dialog = ColorPickerDialog(1, false) { colorStr ->
                    colorRunnable?.let { uiHandler.removeCallbacks(it) }
                    colorRunnable = Runnable {
                        // The dialog's string must be in a format Color.parseColor accepts, such
                        // as "#RRGGBB". Otherwise parsing throws when the runnable runs.
                        textColorCallBack?.invoke(Color.parseColor(colorStr))
                    }
                    uiHandler.postDelayed(colorRunnable!!, 100)
                }
                // Shown with childFragmentManager, so the dialog belongs to this fragment rather
                // than to the activity.
                dialog.show(childFragmentManager, "ColorPickerDialog")

            }
        }
        // Runs before the seek bars are set up, so the color views start their layout first.
        showColor()
        // Progress is set before the listener is attached, so applying the default does not call
        // textSizeCallBack.
        requireView().findViewById<AppCompatSeekBar>(R.id.textSizeSeekBar)
            .setProgress(defaultSize.toInt())
        requireView().findViewById<AppCompatSeekBar>(R.id.textSizeSeekBar)
            .setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // fromUser is ignored, so a programmatic setProgress made after this point
                    // also reaches the callback.
                    textSizeCallBack?.invoke(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }

            })
        // The percentage computed from defaultAlpha goes in here, but textAlphaCallBack later
        // receives the raw progress, not a 0–255 value.
        requireView().findViewById<AppCompatSeekBar>(R.id.textAlphaSeekBar)
            .setProgress((defaultAlpha / 255f * 100).toInt())
        requireView().findViewById<AppCompatSeekBar>(R.id.textAlphaSeekBar)
            .setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    textAlphaCallBack?.invoke(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }


            })

        // Each alignment button highlights itself first and then reports its index. Indices 0–2
        // are the horizontal choices and 3–5 the vertical ones, matching the branches of
        // setSelectLayout.
        requireView().findViewById<ImageView>(R.id.layoutHoriLeft).setOnSingleClickListener {
            setSelectLayout(0)
            textLayoutCallBack?.invoke(0)
        }
        requireView().findViewById<ImageView>(R.id.layoutHoriCenter).setOnSingleClickListener {
            setSelectLayout(1)
            textLayoutCallBack?.invoke(1)
        }
        requireView().findViewById<ImageView>(R.id.layoutHoriRight).setOnSingleClickListener {
            setSelectLayout(2)
            textLayoutCallBack?.invoke(2)
        }
        requireView().findViewById<ImageView>(R.id.layoutVerTop).setOnSingleClickListener {
            setSelectLayout(3)
            textLayoutCallBack?.invoke(3)
        }
        requireView().findViewById<ImageView>(R.id.layoutVerCenter).setOnSingleClickListener {
            setSelectLayout(4)
            textLayoutCallBack?.invoke(4)
        }
        requireView().findViewById<ImageView>(R.id.layoutVerBottom).setOnSingleClickListener {
            setSelectLayout(5)
            textLayoutCallBack?.invoke(5)
        }

        // As with the size bar, the default is applied before the listener exists, so neither
        // spacing callback fires for it.
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecSeekBar)
            .setProgress(defaultPaddingHorizontal)
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecSeekBar)
            .setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    textSpecCallBack?.invoke(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecLineSeekBar)
            .setProgress(defaultPaddingVertical.toInt())
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecLineSeekBar)
            .setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    textSpecLineCallBack?.invoke(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        // Highlights the starting alignment without calling textLayoutCallBack, since that call is
        // made only in the click handlers.
        setSelectLayout(defaultType)
        // isChecked is assigned before the listener is attached, so the starting state is neither
        // reported nor written back.
        requireView().findViewById<SwitchCompat>(R.id.playAlphaSwitch)
            .isChecked = defaultOPen
        requireView().findViewById<SwitchCompat>(R.id.playAlphaSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                defaultOPen = isChecked
                textCheckCallBack?.invoke(isChecked)
            }
    }

    override fun onLoad() {
        super.onLoad()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onObserve() {
        super.onObserve()


    }

    /**
     * Writes the type into the view model's colorSelectType, which the layout can read through its
     * vm binding.
     */
    fun setColorType(type: Int) {
        viewModel.colorSelectType.value = type
    }

    // 设置文字对齐
    fun setSelectLayout(layoutType: Int) {
        // Resets all six buttons to the plain background and a white tint before highlighting one.
        // At most one button ends up selected, and requireView requires the view to exist.
        requireView().findViewById<ImageView>(R.id.layoutHoriLeft)
            .setBackgroundResource(R.drawable.bg_text_layout)
        requireView().findViewById<ImageView>(R.id.layoutHoriCenter)
            .setBackgroundResource(R.drawable.bg_text_layout)
        requireView().findViewById<ImageView>(R.id.layoutHoriRight)
            .setBackgroundResource(R.drawable.bg_text_layout)
        requireView().findViewById<ImageView>(R.id.layoutVerTop)
            .setBackgroundResource(R.drawable.bg_text_layout)
        requireView().findViewById<ImageView>(R.id.layoutVerCenter)
            .setBackgroundResource(R.drawable.bg_text_layout)
        requireView().findViewById<ImageView>(R.id.layoutVerBottom)
            .setBackgroundResource(R.drawable.bg_text_layout)
        requireView().findViewById<ImageView>(R.id.layoutHoriLeft)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<ImageView>(R.id.layoutHoriCenter)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<ImageView>(R.id.layoutHoriRight)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<ImageView>(R.id.layoutVerTop)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<ImageView>(R.id.layoutVerCenter)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<ImageView>(R.id.layoutVerBottom)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        // For example, layoutType 4 gives layoutVerCenter the selected background and the
        // "#ff0056" tint. A value outside 0–5 leaves all six in the reset state.
        if (layoutType == 0) {
            requireView().findViewById<ImageView>(R.id.layoutHoriLeft)
                .setBackgroundResource(R.drawable.bg_text_layout_select)
            requireView().findViewById<ImageView>(R.id.layoutHoriLeft)
                .setColorFilter(Color.parseColor("#ff0056"))
        } else if (layoutType == 1) {
            requireView().findViewById<ImageView>(R.id.layoutHoriCenter)
                .setBackgroundResource(R.drawable.bg_text_layout_select)
            requireView().findViewById<ImageView>(R.id.layoutHoriCenter)
                .setColorFilter(Color.parseColor("#ff0056"))
        } else if (layoutType == 2) {
            requireView().findViewById<ImageView>(R.id.layoutHoriRight)
                .setBackgroundResource(R.drawable.bg_text_layout_select)
            requireView().findViewById<ImageView>(R.id.layoutHoriRight)
                .setColorFilter(Color.parseColor("#ff0056"))
        } else if (layoutType == 3) {
            requireView().findViewById<ImageView>(R.id.layoutVerTop)
                .setBackgroundResource(R.drawable.bg_text_layout_select)
            requireView().findViewById<ImageView>(R.id.layoutVerTop)
                .setColorFilter(Color.parseColor("#ff0056"))
        } else if (layoutType == 4) {
            requireView().findViewById<ImageView>(R.id.layoutVerCenter)
                .setBackgroundResource(R.drawable.bg_text_layout_select)
            requireView().findViewById<ImageView>(R.id.layoutVerCenter)
                .setColorFilter(Color.parseColor("#ff0056"))
        } else if (layoutType == 5) {
            requireView().findViewById<ImageView>(R.id.layoutVerBottom)
                .setBackgroundResource(R.drawable.bg_text_layout_select)
            requireView().findViewById<ImageView>(R.id.layoutVerBottom)
                .setColorFilter(Color.parseColor("#ff0056"))
        }
    }

    private fun showColor() {
        // 先显示颜色选择器让它完成初始化
        requireView().findViewById<ColorProgressView>(R.id.colorProgressSelect).show()

        // The posted block runs after the queued layout pass, so ColorsLayout has its measured
        // size when onLayoutView is called.
        requireView().findViewById<ColorsLayout>(R.id.colorsLayout).requestLayout()

        // 布局完成后再调用 onLayoutView
        requireView().findViewById<ColorsLayout>(R.id.colorsLayout).post {
            requireView().findViewById<ColorsLayout>(R.id.colorsLayout).onLayoutView()
        }
    }
}
