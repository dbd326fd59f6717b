package support;

/**
 * Maps FlashMode's constants to and from their values; the enum holds the default instance.
 */
public final class FlashValueMapper {
}
