/*
 * Declares no state or methods beyond what BaseViewModel provides.
 */
package site.veldelia.writeshow.viewmodel

import site.veldelia.mvvm_framework.vm.BaseViewModel

class SettingViewModel : BaseViewModel() {
}
