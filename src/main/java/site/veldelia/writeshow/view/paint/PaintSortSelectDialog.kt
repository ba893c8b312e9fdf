package site.veldelia.writeshow.view.paint

import site.veldelia.writeshow.view.ChoiceDialog

/**
 * Asks where a text goes in the play order: reports -1 for the front and 1 for the back, then
 * closes itself.
 */
class PaintSortSelectDialog(itemClick: ((Int) -> Unit)? = null) :
    ChoiceDialog(listOf("移到最前" to -1, "移到最后" to 1), itemClick, 200)
