/*
 * Adapts a delegate function according to mode: 0 reports an outcome as an AsyncResult, 1 negates
 * a Boolean result, and any other mode turns a string result into non-null text.
 */
package app.camera;

import java.util.Objects;

public final class TransformFunction implements functions.UnaryFunction {
    public final int mode;
    public final functions.UnaryFunction delegate;

    public TransformFunction(int mode, functions.UnaryFunction delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                results.Outcome outcome = (results.Outcome) obj;
                AsyncResult asyncResult = new AsyncResult(outcome.value);
                this.delegate.apply(asyncResult);
                return results.VoidResult.INSTANCE;
            case 1:
                // Only a result equal to Boolean.TRUE gives false; FALSE, null or a non-Boolean
                // value all give true.
                return !Objects.equals(this.delegate.apply(obj), Boolean.TRUE);
            default:
                String str = (String) this.delegate.apply(obj);
                if (str == null) {
                    return "";
                }
                return str;
        }
    }
}
