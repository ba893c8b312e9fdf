/*
 * Holds a serializable x/y pair, both nullable, defaulting to 0f.
 */
package site.veldelia.painter.core

import java.io.Serializable

data class Translate(var x:Float?=0f,var y:Float?=0f):Serializable
