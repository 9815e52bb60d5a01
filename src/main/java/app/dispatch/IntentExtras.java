/*
 * Reads an Intent nested in another Intent's extras, using the class-typed getParcelableExtra.
 */
package app.dispatch;

import android.content.Intent;

public final class IntentExtras {

    private IntentExtras() {
    }

    /**
     * The intent held in EXTRA_INTENT, read through the typed getter of API 33.
     */
    public static Intent getParcelableIntent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
