package cameracore;

import java.util.List;

/**
 * Narrows a list of cameras to the ones to use.
 */
public interface CameraListFilter {
    List mapList(List list);
}
