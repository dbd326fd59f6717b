package support;

/**
 * Maps CameraState's constants to and from their values; the enum holds the default instance.
 */
public final class StateValueMapper {
}
