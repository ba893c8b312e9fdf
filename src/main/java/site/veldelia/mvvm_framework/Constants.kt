/*
 * Shared debug flag and error codes and messages: 406 marks a token error, and 1018 a folder that
 * cannot be deleted while not empty.
 */
package site.veldelia.mvvm_framework

const val IS_DEBUG = true
const val ERROR_TYPE_NULL = "null"
const val ERROR_TYPE_TOKEN_MSG = "token error"
const val ERROR_TYPE_TOKEN = 406
const val ERROR_TYPE_NULL_LAYOUT = "null resource layout"
const val ERROR_TYPE_DIR_NOT_EMPTY = 1018
const val ERROR_TYPE_DIR_NOT_EMPTY_MSG = "无法删除文件夹，请先删除或移动文件夹里所有作品或子文件夹"
