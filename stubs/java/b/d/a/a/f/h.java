package b.d.a.a.f;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stand-in for a finished Play services task, under its obfuscated name: the a(activity,
 * listener) overloads add a failure or a success listener, which is called at once with the
 * task's outcome.
 */
public class h<T> {

    private final T result;
    private final Exception exception;

    public h(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public h<T> a(Activity activity, OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public h<T> a(Activity activity, OnSuccessListener<? super T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }
}
