/*
 * Runs the app's startup chain and lets any number of callers wait for its result. run subscribes
 * a begin hook, the provider's sequence and an end hook on a new thread. Its outcome is pushed
 * into a PublishSubject, and observe hands out that subject's cached Completable. After each
 * success or failure the subject is swapped for a fresh one, so the next run has an open subject
 * to signal. observe reads sequenceState to skip waiting once the chain has finished, and cancel
 * and newSession reset it.
 */
package com.symerex.client.connect.core.lifecycle

import android.app.Activity
import app.di.nav.SchedulerProvider
import com.symerex.client.connect.core.extensions.AppExtensionRegistry
import com.symerex.client.connect.core.lifecycle.AppStartupSequence.SequenceState.INITIALIZED
import com.symerex.client.connect.core.lifecycle.AppStartupSequence.SequenceState.INITIALIZING
import com.symerex.client.connect.core.lifecycle.AppStartupSequence.SequenceState.UNINITIALIZED
import app.sequencer.profiler.SequenceProfiler.logSequencerEnd
import app.sequencer.profiler.SequenceProfiler.logSequencerStart
import app.startup.sequence.StartupSequenceFactory as SequenceProvider
import rx.Completable
import rx.Subscription
import rx.functions.Action0
import rx.subjects.PublishSubject

class AppStartupSequence(private val sequenceProvider: SequenceProvider, private val schedulerProvider: SchedulerProvider) {
    var sequenceState: SequenceState = UNINITIALIZED
        private set
    private var subscription: Subscription? = null
    private var publishSubject = PublishSubject.create<Unit>()
    /**
     * cache() replays the terminal event to late subscribers, so a caller that subscribes after a
     * run ends still receives that run's completion or error.
     */
    private var cachedSequence = publishSubject.cache().toCompletable()

    private fun createNewPublishSubject() {
        publishSubject = PublishSubject.create()
        cachedSequence = publishSubject.cache().toCompletable()
    }

    fun cancel() {
        // A finished sequence stays INITIALIZED across cancel; only a pending or idle one goes
        // back to UNINITIALIZED.
        if (sequenceState != INITIALIZED) {
            sequenceState = UNINITIALIZED
        }
        subscription?.unsubscribe()
        subscription = null
    }

    fun isCompleted(): Boolean = sequenceState == INITIALIZED

    fun newSession() {
        cancel()
        // Unlike cancel, this also clears INITIALIZED, so observe waits again until the next run
        // completes.
        sequenceState = UNINITIALIZED
    }

    fun observe(): Completable {
        val sequence = if (sequenceState == INITIALIZED) {
            Completable.complete()
        } else {
            cachedSequence
        }
        return sequence.observeOn(schedulerProvider.mainThreadScheduler())
    }

    fun run(activity: Activity): Completable {
        if (sequenceState != INITIALIZED) {
            sequenceState = INITIALIZING
        }
        logSequencerStart()
        subscription = Completable.fromAction(SequenceBeginAction(activity))
            .andThen(sequenceProvider.createSequence(activity))
            .andThen(Completable.fromAction(SequenceEndAction(activity)))
            .subscribeOn(schedulerProvider.newThreadScheduler())
            .observeOn(schedulerProvider.mainThreadScheduler())
            .subscribe(
                {
                    logSequencerEnd()
                    sequenceState = INITIALIZED
                    publishSubject.onCompleted()
                    // A completed subject cannot signal again, so the next run needs a fresh one;
                    // subscribers already holding the old cached Completable still get its
                    // completion.
                    createNewPublishSubject()
                },
                { throwable: Throwable? ->
                    sequenceState = UNINITIALIZED
                    cancel()
                    publishSubject.onError(throwable)
                    createNewPublishSubject()
                }
            )
        // The chain runs asynchronously, so this normally returns the current subject's cached
        // Completable; if the state was already INITIALIZED, it completes at once while the chain
        // still runs.
        return observe()
    }

    enum class SequenceState {
        UNINITIALIZED, INITIALIZING, INITIALIZED;
    }

    class SequenceBeginAction(private val activity: Activity) : Action0 {
        override fun call() {
            AppExtensionRegistry.onStartupSequenceBegin(activity)
        }
    }

    class SequenceEndAction(private val activity: Activity) : Action0 {
        override fun call() {
            AppExtensionRegistry.onStartupSequenceEnd(activity)
        }
    }
}
