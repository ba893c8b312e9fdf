package site.veldelia.writeshow.model

import site.veldelia.mvvm_framework.repo.sp.BoolDelegation
import site.veldelia.mvvm_framework.repo.sp.FloatDelegation
import site.veldelia.mvvm_framework.repo.sp.IntDelegation
import site.veldelia.mvvm_framework.repo.sp.ListDelegation
import site.veldelia.mvvm_framework.repo.sp.ObjectDelegation
import site.veldelia.mvvm_framework.repo.sp.SPRepository
import site.veldelia.mvvm_framework.repo.sp.StringDelegation
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.model.bean.LastBg
import site.veldelia.writeshow.model.bean.UserInfoBean

/**
 * sp储存处理类
 */
object SPHolder {

    /**
     * 是否显示隐私协议
     */
    var showPrivacy by BoolDelegation(SPRepository.instance.default)

    /**
     * 用户token
     */
    var userToken by StringDelegation(SPRepository.instance.default)

    /**
     * 用户信息
     */
    var userInfo by ObjectDelegation(SPRepository.instance.default, UserInfoBean::class.java)

    /**
     * 文字最后一笔笔刷大小
     */
    var penSizeForWord by IntDelegation(SPRepository.instance.default, -1)

    /**
     * 文字最后一笔粗细
     */
    var pressForWord by FloatDelegation(SPRepository.instance.default, -1f)

    /**
     * 自由画布最后一笔笔刷大小
     */
    var penSizeForFreePaint by IntDelegation(SPRepository.instance.default, -1)

    /**
     * 自由画布最后一笔粗细
     */
    var pressForFreePaint by FloatDelegation(SPRepository.instance.default, -1f)

    /**
     * 上次选择的背景
     */
    var lastBgs by ObjectDelegation(SPRepository.instance.default, LastBg::class.java)

    /**
     * 图形最后一笔笔刷大小
     */
    var penSizeForShape by IntDelegation(SPRepository.instance.default, -1)

    /**
     * 最后一笔画笔模式
     */
    var penModeForFreePaint by BoolDelegation(SPRepository.instance.default, true)

    /**
     * 上次自由画布缓存所有记录
     */
    var lastFreePaint by ListDelegation(SPRepository.instance.default, PaintRecorder::class.java, ArrayList())

    /**
     * 两笔间隔时间默认350(毫秒)
     */
    var nextPathTimeGap by IntDelegation(SPRepository.instance.default, 350)

    /**
     * 已经同步读模板数据库
     */
    var hasLoadRead by BoolDelegation(SPRepository.instance.default)

    /**
     * 已经同步写模板数据库
     */
    var hasLoadWrite by BoolDelegation(SPRepository.instance.default)
}
