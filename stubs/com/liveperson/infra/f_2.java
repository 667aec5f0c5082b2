// Stand-in for the LivePerson messaging SDK (not served by any registry): its result callback, written
// from the calls in app/task. Java, as in the SDK, so implementers may take either nullability.
package com.liveperson.infra;

/** The result of an SDK request: a value, or the error it failed with. */
public interface f_2<T, E> {
    void onSuccess(T response);

    void onError(E error);
}
