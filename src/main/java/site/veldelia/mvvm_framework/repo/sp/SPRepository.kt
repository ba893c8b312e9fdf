package site.veldelia.mvvm_framework.repo.sp

import com.tencent.mmkv.MMKV

/**
 * 键值存储库；MMKV.initialize 须在首次使用前调用（见 Application）
 */
class SPRepository private constructor() {
    /**
     * The default MMKV store, which the delegations read and write.
     */
    val default: MMKV by lazy { MMKV.defaultMMKV() }

    companion object {
        /**
         * One instance per process, created on first access.
         */
        val instance: SPRepository by lazy { SPRepository() }
    }
}
