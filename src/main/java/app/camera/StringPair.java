/*
 * Immutable pair of strings with null-tolerant value equality; hashCode combines both fields
 * through Objects.hash so equal pairs hash alike.
 */
package app.camera;

import java.util.Objects;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        // Objects.equals treats two nulls as equal, so ("a", null) equals another ("a", null);
        // order matters, so ("a", "b") differs from ("b", "a").
        if (obj instanceof StringPair) {
            StringPair stringPair = (StringPair) obj;
            if (Objects.equals(stringPair.first, this.first) && Objects.equals(stringPair.second, this.second)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.first, this.second);
    }
}
