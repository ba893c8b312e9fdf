package site.veldelia.writeshow.viewmodel

// 保存截图的类型
enum class SaveType {
    /**
     * Only the target changes between these values; SERVER_AND_LOCAL covers both.
     */
    SERVER,         // 保存至服务器
    LOCAL,          // 保存至本地
    SERVER_AND_LOCAL    // 保存至服务器和本地
}
