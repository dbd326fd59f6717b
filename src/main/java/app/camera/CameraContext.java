package app.camera;

/**
 * What one camera runs in. Its state's render target may be replaced while the camera runs.
 */
public final class CameraContext {
    public final State state = new State();

    public static final class State {
        public rendering.RenderTarget renderTarget;
    }
}
