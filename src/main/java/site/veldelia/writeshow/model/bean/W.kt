/*
 * Holds one word record as a mutable data class; every field is nullable, and Serializable lets
 * whole instances go through Java serialization.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

/**
 * Generated equals and hashCode cover all eighteen properties, so two records match only when
 * every field, the URLs included, is equal.
 */
data class W(var createDate: String?, var hanziBankId: Int?, var id: Int?, var pictureKey: String?, var pinyin: String?, var pinyinSort: Int?, var renjiaoGrade: Int?, var renjiaoLesson: String?, var renjiaoSort: Int?, var renjiaoVolume: Int?, var strokeSort: Int?, var updateDate: String?, var userId: Int?, var videoKey: String?, var word: String?, var writeType: Int?, var pictureUrl: String?, var videoUrl: String?):Serializable{}
