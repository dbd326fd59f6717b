/*
 * Lists flash modes with int codes 0 to 2 and a shared flash mapper.
 */
package app.camera;

public enum FlashMode {
    AUTO(0),
    OFF(1),
    ON(2);

    public static final support.FlashValueMapper DEFAULT_INSTANCE = new support.FlashValueMapper();
    public final int value;

    FlashMode(int value) {
        this.value = value;
    }
}
