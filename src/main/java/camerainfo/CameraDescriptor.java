package camerainfo;

/**
 * Describes one camera of the device.
 */
public interface CameraDescriptor {
}
