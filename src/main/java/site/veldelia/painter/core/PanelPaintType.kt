/*
 * Integer pen type codes that getPenByType switches on to choose a pen.
 */
package site.veldelia.painter.core

const val TYPE_PEN = 0

const val TYPE_BALL_PEN = 1

const val TYPE_PENCIL = 2

const val TYPE_MARK = 3
