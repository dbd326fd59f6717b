/*
 * Splits a raw outcome value into data or error, and wraps values or failures in results.Outcome
 * for delivery to a callback cast to UnaryFunction.
 */
package app.camera;

public final class AsyncResult {
    public final Throwable error;
    public final Object data;
    public final boolean hasError;
    public final Object value;

    public AsyncResult(Object result) {
        this.value = result;
        // Only an OutcomeFailure counts as an error; any other value, null included, becomes data
        // with hasError false.
        boolean failed = result instanceof results.OutcomeFailure;
        this.data = failed ? null : result;
        this.error = results.Outcome.exceptionOf(result);
        this.hasError = failed;
    }

    public static final void fail(Throwable exception, Object callback) {
        ((functions.UnaryFunction) callback).apply(new results.Outcome(failures.FailureFactory.createFailure(exception)));
    }

    public static final void succeed(Object result, Object callback) {
        ((functions.UnaryFunction) callback).apply(new results.Outcome(result));
    }
}
