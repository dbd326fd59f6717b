/*
 * Camera error with a code, description and details; getMessage returns the description, so the
 * Throwable's printed message shows the description rather than the code.
 */
package app.camera;

public final class CameraException extends Throwable {
    public final String code;
    public final Object details;
    public final String description;

    public CameraException(String code, String description, String details) {
        this.code = code;
        this.description = description;
        this.details = details;
    }

    @Override
    public final String getMessage() {
        return this.description;
    }
}
