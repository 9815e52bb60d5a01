/*
 * Enum of the available template layouts, each constant carrying the Android layout resource id it
 * stands for.
 */
package ads.template;

import com.streambloom.streamflix.streamflixreborn.R;

/**
 * Available template layouts.
 */
public enum TemplateType {
    SMALL(R.layout.small_template_view_layout),
    MEDIUM(R.layout.medium_template_view_layout);

    public final int layoutRes;

    TemplateType(int layout) {
        this.layoutRes = layout;
    }

}
