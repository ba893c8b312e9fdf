/*
 * Shows the user's profile page: it inflates a data-bound layout tied to MineFrgViewModel, wires
 * buttons that open the word list, settings, about and VIP purchase screens, and renders avatar,
 * name and VIP state from the view model. Loading starts in onLoad, and the observers set up in
 * onObserve react to getUserInfoSuccess by reading userInfo and userVipInfo, so the view model
 * must fill those before posting success. A local broadcast with the refresh action re-runs the
 * same remote fetch, so other screens can trigger a redraw. The VIP branch also updates vipColor,
 * which the purchase button later forwards.
 */
package site.veldelia.writeshow.view.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseFragment
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentMineBinding
import site.veldelia.writeshow.view.word.WordListActivity
import site.veldelia.writeshow.viewmodel.MineFrgViewModel
import site.veldelia.writeshow.widget.RoundImageView

class MineFragment : BaseFragment() {
    companion object {
        /**
         * Takes no arguments and returns a plain instance, so nothing is passed in through a
         * Bundle.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    private lateinit var binding: FragmentMineBinding
    /**
     * Scoped to this fragment, so it outlives view recreation but not the fragment itself.
     */
    private val viewModel: MineFrgViewModel by viewModels()

    private lateinit var localReceiverManager: LocalBroadcastManager
    private lateinit var refreshUserBroadcastReceiver: RefreshUserBroadcastReceiver
    /**
     * Forwarded to BuyVipActivity as "vip_color"; it keeps this initial value unless the observer
     * reaches the effective-VIP branch, which replaces it.
     */
    private var vipColor :String = "2131099937"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dataBinding =
            DataBindingUtil.inflate<FragmentMineBinding>(
                inflater,
                R.layout.fragment_mine,
                container,
                false
            )
        // Ties bound LiveData in the layout to the fragment's lifecycle, so the layout updates
        // while the fragment is active.
        dataBinding.lifecycleOwner = this
        dataBinding.vm = viewModel
        binding = dataBinding
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //按钮绑定事件
        requireView().findViewById<TextView>(R.id.word).setOnSingleClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), WordListActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.setting).setOnSingleClickListener {
            context?.let {ctx->
                ctx.startActivity(Intent(ctx, SettingActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(R.id.about).setOnSingleClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), AboutActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.open_vip).setOnSingleClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), BuyVipActivity::class.java)
            // The extras copy what the screen currently shows, so before user info loads the name
            // and VIP text are whatever the layout holds; the avatar falls back to an empty string
            // when userInfo or its avatar is null.
            intent.putExtra("user_name", requireView().findViewById<TextView>(R.id.user_name).text.toString())
            intent.putExtra("vip_color", vipColor)
            intent.putExtra("vip_info_text", requireView().findViewById<TextView>(R.id.vip_info).text.toString())
            intent.putExtra("header_url", viewModel.userInfo.value?.avatar?:"")
            startActivity(intent)
        }

        //初始化广播接收器
        localReceiverManager = LocalBroadcastManager.getInstance(
            requireActivity()
        )
        // Registered on every view creation; the receiver from an earlier view is unregistered
        // first, and the last one is unregistered in onDestroy.
        if (::refreshUserBroadcastReceiver.isInitialized) {
            localReceiverManager.unregisterReceiver(refreshUserBroadcastReceiver)
        }
        refreshUserBroadcastReceiver = RefreshUserBroadcastReceiver()
        val intentFilter = IntentFilter()
        // Must match the action compared in RefreshUserBroadcastReceiver, or broadcasts would
        // arrive and be ignored.
        intentFilter.addAction("site.veldelia.writeshow.ACTION_REFRESH_USER")
        localReceiverManager.registerReceiver(refreshUserBroadcastReceiver, intentFilter)


    }

    override fun onLoad() {
        super.onLoad()

        // The fetch returns nothing here; its outcome arrives through getUserInfoSuccess, handled
        // in onObserve.
        viewModel.getRemoteUserInfo()
    }

    override fun onObserve() {
        super.onObserve()

        // A false value only shows a toast, leaving the previous avatar, name and VIP text on
        // screen.
        viewModel.getUserInfoSuccess.observe(this) { b ->
            if (!b) {
                showToast("获取用户信息失败")
            } else {
                Glide.with(requireActivity())
                        .load(viewModel.userInfo.value?.avatar)
                        .placeholder(R.drawable.icon_header_default)
                        .error(R.drawable.icon_header_default)
                        .into(requireView().findViewById<RoundImageView>(R.id.avatar))
                requireView().findViewById<TextView>(R.id.user_name).text = viewModel.userInfo.value?.name
                // A null VIP record means membership was never opened: grey crown, grey not-open
                // text.
                if(viewModel.userVipInfo.value == null){
                    requireView().findViewById<ImageView>(R.id.vip_icon).setImageResource(R.drawable.crown_grey)
                    requireView().findViewById<TextView>(R.id.vip_info).text = resources.getString(R.string.mine_vip_info_create_not_open)
                    requireView().findViewById<TextView>(R.id.vip_info).setTextColor(resources.getColor(R.color.vip_grey))
                } else {
                    // Keeps the first ten characters of endDate, the length of a yyyy-MM-dd date,
                    // so it can be compared as text with today's date formatted the same way.
                    val effectiveDate = viewModel.userVipInfo.value?.endDate?.substring(0,10).toString()
                    // Zero-padded fixed-width dates sort as text in date order, so today greater
                    // than the end date means expired; on the end date itself the strings are
                    // equal, the test is false and membership still counts as effective.
                    if( SimpleDateFormat("yyyy-MM-dd").format(Date())>
                            effectiveDate){
                        requireView().findViewById<ImageView>(R.id.vip_icon).setImageResource(R.drawable.crown_grey)
                        requireView().findViewById<TextView>(R.id.vip_info).text = String.format(
                            resources.getString(R.string.mine_vip_info_create_expired),
                            effectiveDate
                        )
                        requireView().findViewById<TextView>(R.id.vip_info).setTextColor(resources.getColor(R.color.vip_grey))
                    } else {
                        // The only place vipColor changes, so the purchase screen sees this value
                        // only after an effective membership has been shown.
                        vipColor = "2131099936"
                        requireView().findViewById<ImageView>(R.id.vip_icon).setImageResource(R.drawable.crown_gold)
                        var message = resources.getString(R.string.mine_vip_info_create_effective)
                        // Only isGift equal to 1 picks the gift wording; null or any other value
                        // keeps the effective wording.
                        if(viewModel.userVipInfo.value?.isGift != null){
                            if(viewModel.userVipInfo.value?.isGift == 1) {
                                message = resources.getString(R.string.mine_vip_info_create_gift)
                            }
                        }
                        // Whichever message was chosen is formatted with effectiveDate.
                        requireView().findViewById<TextView>(R.id.vip_info).text =
                            String.format(
                                message,
                                effectiveDate
                            )
                        requireView().findViewById<TextView>(R.id.vip_info).setTextColor(resources.getColor(R.color.vip_gold))
                    }
                }
            }
        }
        // Reports the outcome of the deletion request as a toast; nothing else on screen changes.
        viewModel.deleteSuccess.observe(this){ b->
            if(!b){
                showToast("注销失败")
            } else {
                showToast("注销成功")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated, where both lateinit fields are set.
        localReceiverManager.unregisterReceiver(refreshUserBroadcastReceiver)
    }


    /**
     * Inner so it can reach the enclosing fragment's viewModel.
     */
    inner class RefreshUserBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A missing action becomes the text "null" through toString, which is not empty
                // but fails the equality test, so only the exact refresh action triggers a reload.
                if (it.action.toString().isNotEmpty() && it.action == "site.veldelia.writeshow.ACTION_REFRESH_USER") {
                    // Same fetch as onLoad, so the success observer redraws the profile and VIP
                    // state.
                    viewModel.getRemoteUserInfo()
                }
            }

        }
    }

}
