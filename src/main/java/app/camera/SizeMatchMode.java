/*
 * Lists size matching strategies with int codes 0 to 5 in declaration order and a shared enum
 * mapper.
 */
package app.camera;

public enum SizeMatchMode {
    CLOSEST_HIGHER(0),
    CLOSEST_HIGHER_THEN_LOWER(1),
    CLOSEST_LOWER(2),
    CLOSEST_LOWER_THEN_HIGHER(3),
    NONE(4),
    UNKNOWN(5);

    public static final support.EnumValueMapper DEFAULT_INSTANCE = new support.EnumValueMapper();
    public final int value;

    SizeMatchMode(int value) {
        this.value = value;
    }
}
