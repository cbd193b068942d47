package com.fenmelio.appconsentv3.ui.domain

import kotlinx.coroutines.flow.Flow

/**
 * SimpleFlowUseCase interface help to get data
 */
interface SimpleFlowUseCase<T> {
    /**
     * Returns a flow of results rather than a single value.
     */
    suspend operator fun invoke(): Flow<T>
}
