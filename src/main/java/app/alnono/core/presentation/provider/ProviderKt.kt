package app.alnono.core.presentation.provider

/**
 * With no argument the provider starts empty.
 */
fun <T> providerOf(collection: Collection<T>? = null): Provider<T> = ProviderImpl<T>(collection)

fun <T> providerOf(vararg items: T): Provider<T> =
    ProviderImpl<T>(mutableListOf(*items))
