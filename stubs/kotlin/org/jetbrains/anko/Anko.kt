// Stand-in for Anko 0.9 (root-package helpers): listeners, resource setters, find and typed activity starts.
@file:JvmName("Anko")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import java.io.Serializable

/**
 * Anko's getter throws AnkoException, not UnsupportedOperationException.
 */
var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource can only be set")
    set(v) = setText(v)

@JvmName("setTextRes")
fun TextView.setTextResource(id: Int) = setText(id)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(v) = setBackgroundResource(v)

@JvmName("setBackgroundRes")
fun View.setBackgroundResource(id: Int) = setBackgroundResource(id)

fun View.onClick(l: (View?) -> Unit) = setOnClickListener { l(it) }

fun AdapterView<*>.onItemClick(l: (AdapterView<*>?, View?, Int, Long) -> Unit) {
    onItemClickListener = AdapterView.OnItemClickListener { p, v, i, id -> l(p, v, i, id) }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).putAll(params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(Intent(this, T::class.java).putAll(params), requestCode)

/**
 * Anko also accepts Parcelable and Bundle extras; here any value that is not Serializable throws.
 */
fun Intent.putAll(params: Array<out Pair<String, Any?>>): Intent {
    for ((k, v) in params) {
        if (v != null && v !is Serializable) throw IllegalArgumentException("Intent extra $k is not Serializable")
        putExtra(k, v as Serializable?)
    }
    return this
}
