/*
 * Process-wide event bus. A posted object reaches current subscribers of its type only, and
 * nothing is replayed to later subscribers.
 */
package com.lanneria.zgplatform.common;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    /**
     * toSerialized lets post be called from any thread without breaking the subject's ordering
     * rules.
     */
    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        BUS.onNext(event);
    }

    public static <T> Observable<T> toObservable(Class<T> eventType) {
        return BUS.ofType(eventType);
    }
}
