package site.veldelia.painter.core

import java.io.Serializable

/**
 * @param time 距离绘制完成的时间
 * @param drawEvent 路径属性
 * @param isUp 是否抬起
 */
data class RealTimePath(var time:Long,var drawEvent: DrawEvent,var isUp:Boolean):Serializable
