package io.nekohasekai.sagernet.ktx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * GlobalScope ties the job to no lifecycle; it runs on the Default pool.
 */
@OptIn(DelicateCoroutinesApi::class)
fun runOnDefaultDispatcher(block: suspend CoroutineScope.() -> Unit) =
    GlobalScope.launch(Dispatchers.Default, block = block)

/**
 * Main.immediate runs the block at once, without requeueing, when already on the main thread.
 */
suspend fun <T> onMainDispatcher(block: suspend CoroutineScope.() -> T) =
    withContext(Dispatchers.Main.immediate, block)
