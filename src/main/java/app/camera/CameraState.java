/*
 * Lists camera lifecycle states with explicit int codes 0 to 5 in declaration order and a shared
 * state mapper.
 */
package app.camera;

public enum CameraState {
    CLOSED(0),
    CLOSING(1),
    OPEN(2),
    OPENING(3),
    PENDING_OPEN(4),
    UNKNOWN(5);

    public static final support.StateValueMapper DEFAULT_INSTANCE = new support.StateValueMapper();
    public final int value;

    CameraState(int value) {
        this.value = value;
    }
}
