/*
 * Immutable value holder pairing a template layout type with a background color and four text
 * styles. Equality compares the background drawable by its color value rather than by identity.
 * The text styles are compared through their own equals.
 */
package ads.template;

import android.graphics.drawable.ColorDrawable;

import java.util.Objects;

public final class TemplateStyle {

    public final ColorDrawable background;
    public final TextStyle primaryText;
    public final TextStyle secondaryText;
    public final TextStyle ctaText;
    public final TextStyle advertiserText;
    public final TemplateType templateType;

    public TemplateStyle(TemplateType templateType,
                         ColorDrawable background,
                         TextStyle primaryText,
                         TextStyle secondaryText,
                         TextStyle ctaText,
                         TextStyle advertiserText) {
        this.templateType = templateType;
        this.background = background;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.ctaText = ctaText;
        this.advertiserText = advertiserText;
    }

    /**
     * Equal when the template type is the same constant, both backgrounds are null or both share
     * the same getColor() value, and each text style is equal or both are null. For example, two
     * separate ColorDrawables both holding 0xFF000000 count as equal.
     */
    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        } else if (!(rhs instanceof TemplateStyle)) {
            return false;
        } else {
            TemplateStyle rhsTemplateStyle = (TemplateStyle) rhs;
            return this.templateType == rhsTemplateStyle.templateType
                    && (
                    this.background == null
                            ? rhsTemplateStyle.background == null
                            : rhsTemplateStyle.background != null
                                    && this.background.getColor() == rhsTemplateStyle.background.getColor()
            )
                    && Objects.equals(this.primaryText, rhsTemplateStyle.primaryText)
                    && Objects.equals(this.secondaryText, rhsTemplateStyle.secondaryText)
                    && Objects.equals(this.ctaText, rhsTemplateStyle.ctaText)
                    && Objects.equals(this.advertiserText, rhsTemplateStyle.advertiserText);
        }
    }

    /**
     * The background color goes in as a boxed Integer, or null when there is no background, so
     * drawables that are equal by color hash alike. Every hashed value takes part in equals, so
     * equal styles always share a hash.
     */
    @Override
    public int hashCode() {
        Integer colorHash = null;
        if (this.background != null) {
            colorHash = this.background.getColor();
        }

        return Objects.hash(
                colorHash, primaryText, secondaryText, this.ctaText, this.advertiserText
        );
    }
}
