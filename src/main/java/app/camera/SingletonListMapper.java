/*
 * Camera list filter that ignores the list it is given and always returns an immutable one-element
 * list of the descriptor supplied at construction.
 */
package app.camera;

import java.util.Collections;
import java.util.List;

public final class SingletonListMapper implements cameracore.CameraListFilter {
    public final camerainfo.CameraDescriptor item;

    public SingletonListMapper(camerainfo.CameraDescriptor item) {
        this.item = item;
    }

    @Override
    public final List mapList(List list) {
        return Collections.singletonList(this.item);
    }
}
