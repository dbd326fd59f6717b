/*
 * Holds a single camera context reference, fixed at construction.
 */
package app.camera;

public final class ContextHolder {
    public final CameraContext context;

    public ContextHolder(CameraContext context) {
        this.context = context;
    }
}
