// The start: runs the app in its host here, Robolectric, and saves a PNG of the screen to
// target/start.png. It asserts nothing; the test command leaves it out (see README).
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ui.MainActivity
import io.nekohasekai.sagernet.ui.StunActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import panel.PanelServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        // A blank or unset start.panel means no panel; otherwise its value is the file the server
        // is built from.
        val panel = System.getProperty("start.panel")?.takeIf { it.isNotBlank() }?.let { PanelServer(File(it)) }
        if (panel != null) {
            // These are written before the activity is built, so the screen sees the panel address
            // from its first start.
            DataStore.authApiBaseUrl = panel.base
            DataStore.authSubscribeTemplate = panel.base + "/api/sub/{service_id}?token={token}"
            println("panel stand-in at ${panel.base}")
        }
        val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
        // start.screen=stun opens StunActivity and ignores start.uri.
        val controller = if (System.getProperty("start.screen") == "stun") {
            Robolectric.buildActivity(StunActivity::class.java)
        } else {
            Robolectric.buildActivity(MainActivity::class.java, uri?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
        }
        val activity = controller.setup().get()
        // Fifty rounds of idling the main looper, each with a 20 ms pause, take about one second
        // and let posted UI work and background results land before drawing.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // A dialog has its own window outside the decor view, so the latest one still showing is
        // drawn centred on top: a 1080-pixel screen and an 800-pixel dialog give an offset of 140.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        // Fails unless the target directory already exists.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to target/start.png")
        // start.wait=true keeps the process alive after the image is saved.
        if (System.getProperty("start.wait") == "true") Thread.sleep(Long.MAX_VALUE)
    }
}
