/*
 * Pairs a context with its render target as read at construction; later changes to the context's
 * state are not reflected here.
 */
package app.camera;

public final class BufferHolder {
    public final CameraContext owner;
    public final rendering.RenderTarget surface;

    public BufferHolder(CameraContext context) {
        this.surface = context.state.renderTarget;
        this.owner = context;
    }
}
