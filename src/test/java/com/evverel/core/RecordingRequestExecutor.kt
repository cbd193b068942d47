package com.evverel.core

import com.evverel.network.error.ErrorMapper
import com.evverel.network.request.base.Requestable
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.executor.RequestExecutor
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Takes the place of the network executor in Koin: keeps what the app's requests hand over, so a
 * test can answer each one as the server would.
 */
class RecordingRequestExecutor : RequestExecutor {

    class Sent(val request: Requestable<*>, val callback: NetworkActionCallback<*>?)

    val sent = mutableListOf<Sent>()
    val cancelled = mutableListOf<Requestable<*>>()

    override fun setDelegate(delegate: RequestExecutor.NetworkActionDelegate?) {
    }

    override fun <T> execute(request: Requestable<T>, errorMapper: ErrorMapper, callback: NetworkActionCallback<T>?) {
        sent += Sent(request, callback)
    }

    override fun <T> cancel(request: Requestable<T>) {
        cancelled += request
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> answer(index: Int, wrapper: ResponseWrapper<T>) {
        (sent[index].callback as NetworkActionCallback<T>).onNetworkActionDone(wrapper)
    }

    companion object {
        /** Starts Koin with this executor; stopKoin() in the test's @After. */
        fun startInKoin(): RecordingRequestExecutor {
            val executor = RecordingRequestExecutor()
            startKoin { modules(module { single<RequestExecutor> { executor } }) }
            return executor
        }
    }
}
