package rendering;

/**
 * A surface that camera frames are drawn into.
 */
public interface RenderTarget {
}
