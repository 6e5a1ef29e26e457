package moe.matsuri.nb4a.utils

import libcore.StringBox

object Util {
    /** The text the core handed back, empty where it gave none. */
    fun getStringBox(box: StringBox?): String = box?.value ?: ""
}
