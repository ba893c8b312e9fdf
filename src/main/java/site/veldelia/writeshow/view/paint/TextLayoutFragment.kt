/*
 * Shows a panel of six text-alignment buttons and two seek bars, and passes the user's choices to
 * the host through three optional Int callbacks. Indices 0 to 2 are the horizontal buttons and 3
 * to 5 the vertical ones. A click highlights its button through setSelectLayout and then passes
 * the button's index to textLayoutCallBack. Each seek bar sends every progress change to its own
 * callback. The default fields are read only in onViewCreated, so the host must set them before
 * the view is created for them to appear as the initial state.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseFragment
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentTextLayoutBinding

class TextLayoutFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentTextLayoutBinding

    /**
     * Receives the chosen alignment index, 0 to 5, after the highlight has been updated; while
     * null, clicks only change the highlight.
     */
    var textLayoutCallBack: ((Int) -> Unit)? = null
    var textSpecCallBack: ((Int) -> Unit)? = null
    var textSpecLineCallBack: ((Int) -> Unit)? = null
    /**
     * Initial progress of textSpecSeekBar, applied once in onViewCreated; changing it later does
     * not move the bar.
     */
    var defaultPaddingHorizontal = 0
    /**
     * Truncated with toInt before it becomes the progress of textSpecLineSeekBar, so 12.9f would
     * appear as 12.
     */
    var defaultPaddingVertical = 12f
    /**
     * Index highlighted when the view is created; a value outside 0 to 5 leaves every button
     * unselected.
     */
    var defaultType = 0

    companion object {
        fun newInstance() = TextLayoutFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_text_layout,
            container,
            false
        )
        // Lets LiveData bound in the layout follow this fragment's lifecycle, and gives the layout
        // this fragment as its view variable.
        binding.lifecycleOwner = this
        binding.view = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each button marks itself selected first and then notifies the host, so the highlight is
        // already current when the callback runs.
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
        // The progress is set before the listener is attached, so the default value does not reach
        // textSpecCallBack.
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecSeekBar).progress =
            defaultPaddingHorizontal
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecSeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Forwarded whether or not fromUser is true, so a later programmatic progress
                    // change also reaches the callback.
                    textSpecCallBack?.invoke(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
        // Same order as the first bar: the float default is truncated to an Int and set before the
        // listener exists, so no callback fires for it.
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecLineSeekBar).progress =
            defaultPaddingVertical.toInt()
        requireView().findViewById<AppCompatSeekBar>(R.id.textSpecLineSeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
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

        // Runs last, after all buttons have listeners, to show the default selection without
        // invoking textLayoutCallBack.
        setSelectLayout(defaultType)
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
     * Needs a created view, because requireView throws otherwise. Every button is first reset to
     * the plain background with a white tint, so a previous selection never stays highlighted.
     * Then only the button matching layoutType gets the selected background and the accent tint.
     * For example, 4 highlights layoutVerCenter alone, while 7 leaves all six plain.
     */
    fun setSelectLayout(layoutType: Int) {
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
        requireView().findViewById<ImageView>(R.id.layoutHoriLeft).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        requireView().findViewById<ImageView>(R.id.layoutHoriCenter).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        requireView().findViewById<ImageView>(R.id.layoutHoriRight).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        requireView().findViewById<ImageView>(R.id.layoutVerTop).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        requireView().findViewById<ImageView>(R.id.layoutVerCenter).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        requireView().findViewById<ImageView>(R.id.layoutVerBottom).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )

        // These indices match the click handlers in onViewCreated: 0 to 2 are layoutHoriLeft,
        // Center and Right, and 3 to 5 are layoutVerTop, Center and Bottom.
        when (layoutType) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.layoutHoriLeft)
                    .setBackgroundResource(R.drawable.bg_text_layout_select)
                requireView().findViewById<ImageView>(R.id.layoutHoriLeft)
                    .setColorFilter(Color.parseColor("#ff0056"))
            }

            1 -> {
                requireView().findViewById<ImageView>(R.id.layoutHoriCenter)
                    .setBackgroundResource(R.drawable.bg_text_layout_select)
                requireView().findViewById<ImageView>(R.id.layoutHoriCenter)
                    .setColorFilter(Color.parseColor("#ff0056"))
            }

            2 -> {
                requireView().findViewById<ImageView>(R.id.layoutHoriRight)
                    .setBackgroundResource(R.drawable.bg_text_layout_select)
                requireView().findViewById<ImageView>(R.id.layoutHoriRight)
                    .setColorFilter(Color.parseColor("#ff0056"))
            }

            3 -> {
                requireView().findViewById<ImageView>(R.id.layoutVerTop)
                    .setBackgroundResource(R.drawable.bg_text_layout_select)
                requireView().findViewById<ImageView>(R.id.layoutVerTop)
                    .setColorFilter(Color.parseColor("#ff0056"))
            }

            4 -> {
                requireView().findViewById<ImageView>(R.id.layoutVerCenter)
                    .setBackgroundResource(R.drawable.bg_text_layout_select)
                requireView().findViewById<ImageView>(R.id.layoutVerCenter)
                    .setColorFilter(Color.parseColor("#ff0056"))
            }

            5 -> {
                requireView().findViewById<ImageView>(R.id.layoutVerBottom)
                    .setBackgroundResource(R.drawable.bg_text_layout_select)
                requireView().findViewById<ImageView>(R.id.layoutVerBottom)
                    .setColorFilter(Color.parseColor("#ff0056"))
            }
        }
    }

}
