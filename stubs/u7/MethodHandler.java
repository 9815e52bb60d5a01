package u7;

import channel.MethodResult;
import com.google.android.gms.internal.ads.kz1;

/**
 * Stand-in for Flutter's method call handler: answers one call from the Dart side.
 */
public interface MethodHandler {
    void handleCall(kz1 call, MethodResult result);
}
