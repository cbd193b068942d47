package com.fenmelio.appconsentv3.ui.domain

/**
 * @param T the type of data
 */
interface SimpleUseCase<T> {
    /**
     * Returns one value of type T per call.
     */
    suspend operator fun invoke(): T
}
