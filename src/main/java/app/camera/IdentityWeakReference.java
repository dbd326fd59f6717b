/*
 * Weak reference that compares referents by identity; its hash is the identity hash taken at
 * construction, so it does not change once the referent is cleared.
 */
package app.camera;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

// Compares referents by identity; once cleared, a reference equals only itself.
public final class IdentityWeakReference extends WeakReference {
    public final int identityHash;

    public IdentityWeakReference(Object instance) {
        this(instance, null);
    }

    @Override
    public final boolean equals(Object other) {
        Object referent = get();
        if (referent != null) {
            return (other instanceof IdentityWeakReference) && ((IdentityWeakReference) other).get() == referent;
        }
        return other == this;
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }

    public IdentityWeakReference(Object instance, ReferenceQueue queue) {
        super(instance, queue);
        // System.identityHashCode of a null instance is 0, and the value is captured before the
        // referent can be cleared.
        this.identityHash = System.identityHashCode(instance);
    }
}
