/*
 * Lists camera error kinds, each carrying an explicit int code that matches its declaration order
 * from 0 to 7, with one shared mapper instance.
 */
package app.camera;

public enum CameraErrorCode {
    CAMERA_DISABLED(0),
    CAMERA_FATAL_ERROR(1),
    CAMERA_IN_USE(2),
    DO_NOT_DISTURB_MODE_ENABLED(3),
    MAX_CAMERAS_IN_USE(4),
    OTHER_RECOVERABLE_ERROR(5),
    STREAM_CONFIG(6),
    UNKNOWN(7);

    public static final support.EnumValueMapper DEFAULT_INSTANCE = new support.EnumValueMapper();
    public final int value;

    CameraErrorCode(int value) {
        this.value = value;
    }
}
