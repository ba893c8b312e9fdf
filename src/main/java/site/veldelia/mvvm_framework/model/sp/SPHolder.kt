/*
 * Keeps the firstLaunch flag as a boolean in the default preferences, false until set.
 */
package site.veldelia.mvvm_framework.model.sp

import site.veldelia.mvvm_framework.repo.sp.BoolDelegation
import site.veldelia.mvvm_framework.repo.sp.SPRepository

object SPHolder {
    var firstLaunch by BoolDelegation(SPRepository.instance.default, false)
}
