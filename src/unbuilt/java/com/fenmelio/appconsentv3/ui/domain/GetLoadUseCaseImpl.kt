package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsentv3.ui.domain.model.LoadDataWrapper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Builds a cold flow; the dispatcher defaults to IO, so the hello reply is fetched and converted
 * off the caller's thread.
 */
class GetLoadUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val appConsentCore: AppConsentCore
) : GetLoadUseCase {

    override suspend operator fun invoke(): Flow<LoadDataWrapper> =
        flow {
            // Any error from the reply flow or from conversion is rethrown by catch, so the
            // returned flow fails and the caller can tell that loading failed.
            appConsentCore.getHelloReply().let { flow ->
                ReplyFlow(flow, this@GetLoadUseCaseImpl, this)
                    .catch { throw it }
                    .collect()
            }
        }.flowOn(defaultDispatcher)

}
