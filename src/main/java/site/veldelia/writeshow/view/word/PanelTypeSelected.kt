/*
 * Handles a chosen panel background type by storing it on the view model, showing the storage
 * notice, then requesting WRITE_EXTERNAL_STORAGE.
 */
package site.veldelia.writeshow.view.word

import android.Manifest

import site.veldelia.writeshow.utils.showPermissionConfirm

class PanelTypeSelected(private val activity: WordPanelActivity) : (Int) -> Unit {
    override fun invoke(bgType: Int) {
        activity.viewModel.panelBgType = bgType
        // The prompt's result is ignored, so the request below runs right after the prompt is
        // shown.
        activity.showPermissionConfirm("书写秀实现了保存书写文字到本地文件的功能，以便将来您可以再次查看，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限", result = NoOpBooleanListener)
        activity.writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
