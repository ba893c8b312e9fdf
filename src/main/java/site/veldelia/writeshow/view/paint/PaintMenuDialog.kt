package site.veldelia.writeshow.view.paint

import site.veldelia.writeshow.view.ChoiceDialog

/**
 * The export menu: reports 0 for the image, 1 for the video and 2 for both, then closes itself. It
 * sits at the menu button's screen position (the extraAttachX/Y arguments).
 */
class PaintMenuDialog(itemClick: ((Int) -> Unit)? = null) :
    ChoiceDialog(listOf("导出图片" to 0, "导出视频" to 1, "导出图片和视频" to 2), itemClick, 156)
