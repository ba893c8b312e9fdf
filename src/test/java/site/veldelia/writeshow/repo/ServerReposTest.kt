package site.veldelia.writeshow.repo

import android.graphics.Bitmap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import site.veldelia.mvvm_framework.BaseException
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.writeshow.AppTest
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.viewmodel.FreePaintViewModel

/** The app's repos against the stand-in server, reached through the base-URL setting. */
class ServerReposTest : AppTest() {
    private val account = RepositoryManager.getInstance().dispatchRepository(AccountRepo::class.java)
    private val paint = RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java)
    private val root get() = RuntimeEnvironment.getApplication().cacheDir.path
    private val bitmap get() = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)

    @Test
    fun phoneLoginTakesTheSentCodeOnly() = runBlocking {
        val phone = "13800000101"
        val uuid = account.getCode(phone)!!.uuid!!
        val code = server.lastCode(phone)
        val wrong = if (code == "000000") "111111" else "000000"
        assertNull(account.loginByPhone(phone, wrong, uuid))

        val user = account.loginByPhone(phone, code, uuid)!!
        assertEquals(phone, user.userInfo.phone)
        assertTrue(!user.token.isNullOrEmpty())
    }

    @Test
    fun savedWorkIsListedMovedAndKeepsItsFolder() {
        login("13800000102")
        val vm = FreePaintViewModel()
        vm.saveResultImg(bitmap, root)
        waitFor { vm.saveImgSuccess.value != null }
        assertEquals(true, vm.saveImgSuccess.value)

        runBlocking {
            val work = paint.getResults(1, 20)!!.single()
            assertEquals(vm.toSaveImgName, work.pictureKey)
            val folder = paint.addFolder()!!
            assertEquals(true, paint.moveFolder(work.id!!, folder.id))
            assertEquals(work.id, paint.getResults(1, 20, folder.id)!!.single().id)
            assertEquals(0, paint.getResults(1, 20)!!.size)
            val refused = runCatching { paint.deleteFolder(folder.id!!) }.exceptionOrNull() as BaseException
            assertEquals(1018, refused.code)
        }
    }

    @Test
    fun badTokenIsATokenError() {
        SPHolder.userToken = "not-a-token"
        val vm = FreePaintViewModel()
        vm.saveResultImg(bitmap, root)
        waitFor { vm.tokenError.value == true }
        assertNull(vm.saveImgSuccess.value)
    }
}
