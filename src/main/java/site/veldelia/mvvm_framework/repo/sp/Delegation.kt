/*
 * Property delegates backed by MMKV, using the property name as the key. Booleans, numbers and
 * strings use MMKV's typed encode and decode. Objects and lists are converted with the one
 * file-level Gson. Defaults live only in the delegate and are never written to the store.
 */
package site.veldelia.mvvm_framework.repo.sp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/*
 * 属性委托：以属性名为 key 存入 MMKV；对象与列表存为 Gson JSON，写入 null 即删除该 key
 */
private val gson = Gson()

class BoolDelegation(private val store: MMKV, private val default: Boolean = false) :
    ReadWriteProperty<Any?, Boolean> {
    // A key that was never written reads as default, here false unless given.
    override fun getValue(thisRef: Any?, property: KProperty<*>) = store.decodeBool(property.name, default)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        store.encode(property.name, value)
    }
}

class IntDelegation(private val store: MMKV, private val default: Int) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = store.decodeInt(property.name, default)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        store.encode(property.name, value)
    }
}

class FloatDelegation(private val store: MMKV, private val default: Float) : ReadWriteProperty<Any?, Float> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = store.decodeFloat(property.name, default)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
        store.encode(property.name, value)
    }
}

class StringDelegation(private val store: MMKV) : ReadWriteProperty<Any?, String?> {
    /**
     * A key never written reads as null.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = store.decodeString(property.name, null)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        store.encode(property.name, value)
    }
}

class ObjectDelegation<T>(private val store: MMKV, private val clazz: Class<T>) : ReadWriteProperty<Any?, T?> {
    /**
     * The JSON is parsed again on every read, so each get returns a new object, and changing it
     * does not change the store until it is assigned.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        store.decodeString(property.name, null)?.let { gson.fromJson(it, clazz) }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (value == null) store.removeValueForKey(property.name) else store.encode(property.name, gson.toJson(value))
    }
}

/**
 * A key never written reads as the given default list.
 */
class ListDelegation<T>(private val store: MMKV, clazz: Class<T>, private val default: ArrayList<T>) :
    ReadWriteProperty<Any?, ArrayList<T>?> {
    /**
     * Built once as ArrayList<clazz>, so Gson creates elements of clazz instead of generic maps.
     */
    private val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type

    override fun getValue(thisRef: Any?, property: KProperty<*>): ArrayList<T>? =
        store.decodeString(property.name, null)?.let { gson.fromJson<ArrayList<T>>(it, type) } ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ArrayList<T>?) {
        // Writing null removes the key, so the next read gives the default list, not null.
        if (value == null) store.removeValueForKey(property.name) else store.encode(property.name, gson.toJson(value))
    }
}
