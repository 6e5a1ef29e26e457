/*
 * Runs a STUN test against the server the user typed and shows its text, or shows an error dialog
 * whose OK or cancel closes the screen. The test runs on the default dispatcher, and every view
 * update goes back to the main dispatcher.
 */
package io.nekohasekai.sagernet.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.databinding.LayoutStunBinding
import io.nekohasekai.sagernet.ktx.getReadableMessage
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher
import libcore.Libcore

class StunActivity : ThemedActivity() {

    lateinit var binding: LayoutStunBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutStunBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                setTitle(R.string.stun_test)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.baseline_arrow_back_24)
            }
        }

        binding.stunTest.setOnClickListener { doTest() }
    }

    fun doTest() {
        // Shows the wait layout before the work starts; only the success path hides it again.
        binding.waitLayout.visibility = View.VISIBLE
        runOnDefaultDispatcher {

            val text = try {
                val result = Libcore.stunTest(binding.natStunServer.text.toString())
                // A reply with success false becomes an exception, so both kinds of failure share
                // one error path.
                if (!result.success) {
                    throw Exception(result.text)
                }
                result.text
            } catch (e: Exception) {
                onMainDispatcher {
                    AlertDialog.Builder(this@StunActivity).setTitle(R.string.error_title)
                        .setMessage(e.getReadableMessage())
                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                        .setOnCancelListener { finish() }
                        .runCatching {
                            show()
                        }
                }
                // Returning here skips the result update, so the wait layout stays shown behind
                // the dialog.
                return@runOnDefaultDispatcher
            }
            onMainDispatcher {
                binding.waitLayout.visibility = View.GONE
                binding.natResult.text = text
            }

        }
    }

}
