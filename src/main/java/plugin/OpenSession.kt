package plugin

import android.util.Log
import camerapipe.CXCameraError
import camerapipe.CXCameraId
import util.Helpers

internal suspend fun openSession(
  owner: CameraController,
  cameraId: CXCameraId,
  callback: CameraStateCallback,
) {
  // Open failures are logged and never rethrown; the callback hears of them only when the
  // exception maps to a known camera error.
  try {
    val session = owner.cameraOpener
    session.open(cameraId, callback)
  } catch (e: Exception) {
    Log.w("CXCP", "Failed to open $cameraId", e)
    // A non-zero code means the exception maps to a known camera error; report it as a close.
    val errorCode = Helpers.cameraErrorOf(e)
    if (errorCode != 0) {
      callback.onClosed(
        null,
        ClosedInfo(ClosedReason.CAMERA2_EXCEPTION, CXCameraError(errorCode), e, 2),
      )
    }
    Helpers.cameraErrorOf(e)
  }
}
