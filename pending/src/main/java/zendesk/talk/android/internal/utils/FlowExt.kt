package zendesk.talk.android.internal.utils

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Combines [this] flow with another [flow], awaiting and caching for the next emission
 * to use to combine into the resulting flow as well.
 * It may be thought of as a combineLatest() equivalent for two flows.
 */
internal fun <A, B, R> Flow<A>.withLatestFrom(other: Flow<B>, transform: suspend (A, B) -> R): Flow<R> =
    flow {
        // The launched collector of other runs as a child of this scope, so cancelling the scope
        // also cancels that collector.
        coroutineScope {

            // This marker tells "nothing received yet" apart from a null emitted by other.
            val latestB = AtomicReference<Any?>(UNINITIALIZED)
            val sourceCompleted = AtomicBoolean(false)

            val otherJob = launch {
                try {
                    other.collect {
                        latestB.set(it)
                    }
                } catch (e: CancellationException) {
                    // If the producer is cancelled, the whole scope is cancelled, which ends the
                    // combined flow.
                    if (!sourceCompleted.get()) {
                        this@coroutineScope.cancel(e) // Child cancelled the producer
                    }
                }
            }

            collect { a ->
                val b = latestB.get()
                // Values of this flow that arrive before other's first emission are dropped, not
                // buffered.
                if (b != UNINITIALIZED) {
                    emit(transform(a, b as B))
                }
            }
            sourceCompleted.set(true)
            otherJob.cancel()
        }
    }

/**
 * Merges multiple flows into one.
 */
internal fun <T> merge(vararg elements: Flow<T>) = flowOf(*elements).flattenMerge()
