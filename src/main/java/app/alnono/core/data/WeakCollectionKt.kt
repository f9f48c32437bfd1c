@file:JvmName("WeakCollectionKt")

package app.alnono.core.data

fun <T> weakCollectionOf(vararg items: T): WeakCollection<T> = WeakCollectionImpl(items.asList())
