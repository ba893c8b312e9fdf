/*
 * Holds one read-only word entry where only createDate is non-null; data-class equality over all
 * eleven fields decides matches for contains, indexOf and remove in WordAroundBean.
 */
package site.veldelia.writeshow.model.bean

data class WordAroundBeanItem(val createDate: String,
                              val id: Int?,
                              val pinyin: String?,
                              val pinyinSort: Int?,
                              val renjiaoGrade: Int?,
                              val renjiaoLesson: String?,
                              val renjiaoSort: Int?,
                              val renjiaoVolume: Int?,
                              val strokeSort: Int?,
                              val updateDate: String?,
                              val word: String?
)
