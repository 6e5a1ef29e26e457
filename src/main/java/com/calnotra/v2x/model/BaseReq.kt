/*
 * Base class whose toJson serializes any model subclass.
 */
package com.calnotra.v2x.model

import com.google.gson.GsonBuilder

open class BaseReq {
    fun toJson(): String {
        // Builds a new lenient Gson on each call and serializes the runtime object, so fields
        // declared in subclasses are included.
        return GsonBuilder().setLenient().create().toJson(this)
    }
}
