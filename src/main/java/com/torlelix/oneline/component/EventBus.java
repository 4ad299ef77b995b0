/*
 * Provides one app-wide event bus: post pushes any object into a serialized PublishProcessor, and
 * observe gives a Flowable that delivers only later events of the requested class.
 */
package com.torlelix.oneline.component;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class EventBus {

    /**
     * toSerialized lets post be called from several threads at once; PublishProcessor replays
     * nothing, so subscribers see only events posted after they subscribe.
     */
    private final FlowableProcessor<Object> subject = PublishProcessor.create().toSerialized();

    private EventBus() {

    }

    public static EventBus getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily,
        // once, by the JVM's class initialisation.
        return EventBusHolder.instance;
    }

    private static class EventBusHolder {
        public static final EventBus instance = new EventBus();
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Flowable<T> observe(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }
}
