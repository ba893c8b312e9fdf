package site.veldelia.mvvm_framework.repo

/**
 * 数据存储库管理器：每个存储库类只创建一个实例
 */
class RepositoryManager private constructor() {
    private val repositories = HashMap<Class<*>, IRepository>()

    /**
     * Gives the repository of this class, creating it through its no-argument constructor on the
     * first call.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : IRepository> dispatchRepository(clazz: Class<T>): T =
        repositories.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance() } as T

    /**
     * The holder object builds the manager on the first getInstance call.
     */
    private object CommonSingletonHolder {
        val sRepositoryManager = RepositoryManager()
    }

    companion object {
        @JvmStatic
        fun getInstance(): RepositoryManager = CommonSingletonHolder.sRepositoryManager
    }
}
