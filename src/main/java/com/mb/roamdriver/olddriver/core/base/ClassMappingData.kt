/*
 * Gson model for the class-name mapping JSON: a version plus a list of entries, each pairing an
 * Android and an iOS class name with a type number and a list of type/value pairs.
 */
package com.mb.roamdriver.olddriver.core.base

import com.google.gson.annotations.SerializedName

data class ClassMappingData(
    @SerializedName("data")
    var data: List<ClassMappingList>,
    @SerializedName("version")
    var version: String
) {
    /**
     * className is read from the JSON key androidClassName, and ClassNameMapping keys its table by
     * it.
     */
    data class ClassMappingList(
        @SerializedName("androidClassName")
        var className: String,
        @SerializedName("iOSClassName")
        var iOSClassName: String,
        @SerializedName("mapping")
        var mapping: List<Mapping>,
        @SerializedName("type")
        var type: Int
    ) {
        data class Mapping(
            @SerializedName("type")
            var type: String,
            @SerializedName("value")
            var value: String
        )
    }
}
