package site.veldelia.writeshow.view.word

import site.veldelia.writeshow.view.ChoiceDialog

/**
 * The term (volume) choice: reports 1 for 上册 and 2 for 下册, then closes itself. It sits at the
 * grade tab's screen position (the extraAttachX/Y arguments).
 */
class TermDialog(itemClick: ((Int) -> Unit)? = null) :
    ChoiceDialog(listOf("上册" to 1, "下册" to 2), itemClick, 156)
