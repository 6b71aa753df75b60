/*
 * Loads oldDriverClassNameMapping.json from assets into a table that maps each class name to a map
 * from type to value, which the getName lookups read. init must run before any lookup, or the
 * lookups return null. Only entries whose type is 0 are loaded. If the same class has a later
 * mapping with the same type, it overwrites the earlier value.
 */
package com.mb.roamdriver.olddriver.core.base

import android.content.Context
import com.mb.roamdriver.olddriver.core.utils.JsonUtil
import java.io.IOException

object ClassNameMapping {

    private val nameMapping = HashMap<String, Map<String, String>>()

    fun init(context: Context) {
        val json = context.readFileFromAsset("oldDriverClassNameMapping.json")

        JsonUtil.fromJson(json, ClassMappingData::class.java).data.filter {
            it.type == 0
        }.forEach {
            for (data in it.mapping) {
                addMapping(it.className, Pair(data.type, data.value))
            }
        }
    }

    private fun Context.readFileFromAsset(fileName: String): String? {
        return try {
            val inputStream = assets.open(fileName)
            inputStream.bufferedReader().use { it.readText() }

        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the value of the first mapping entry registered for the class.
     */
    fun getName(className: String) = nameMapping[className]?.toList()?.get(0)?.second

    fun getName(className: String, typeName: String) = nameMapping[className]?.get(typeName)

    private fun addMapping(className: String, vararg pair: Pair<String, String>) {
        if (nameMapping.containsKey(className).not()) {
            nameMapping[className] = HashMap()
        }
        // The cast holds because every value put in the table is a HashMap created just above.
        val mapping = nameMapping[className] as MutableMap
        pair.forEach {
            mapping[it.first] = it.second
        }
    }
}
