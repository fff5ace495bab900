package com.lielong.basemodule.annotation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Marks a view-model field that the screen fills from its ViewModelProvider before its init runs.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindViewModel

@Suppress("UNCHECKED_CAST")
fun ViewModelStoreOwner.bindViewModels() {
    javaClass.declaredFields.filter { it.isAnnotationPresent(BindViewModel::class.java) }.forEach {
        it.isAccessible = true
        it.set(this, ViewModelProvider(this).get(it.type as Class<ViewModel>))
    }
}
