package site.veldelia.mvvm_framework.repo

/**
 * 数据存储库的基础接口
 */
interface IRepository
