package site.veldelia.mvvm_framework.model.data

import java.io.Serializable

/**
 * description: response数据实体基本包装类
 */
data class BaseResponse<T>(
    val message: String?,
    val status: Int?,
    val data: T?
) : Serializable
