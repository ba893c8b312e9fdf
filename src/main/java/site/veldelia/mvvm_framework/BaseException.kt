package site.veldelia.mvvm_framework

/**
 * 请求异常：code 为服务端状态码或 HTTP 状态码（网络错误为 0），msg 为说明
 */
class BaseException(val code: Int, val msg: String?) : Exception(msg)
