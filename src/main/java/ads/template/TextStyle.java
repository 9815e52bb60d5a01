/*
 * Immutable set of text styling options (text color, background color, font style and size).
 * Equality compares the color drawables by their color value rather than by identity.
 */
package ads.template;

import android.graphics.drawable.ColorDrawable;

import java.util.Objects;

/**
 * Holds text related styles.
 */
public final class TextStyle {
    public final ColorDrawable textColor;
    public final ColorDrawable backgroundColor;
    public final FontStyle fontStyle;
    public final Double textSize;

    public TextStyle(ColorDrawable textColor,
                     ColorDrawable backgroundColor,
                     FontStyle fontStyle,
                     Double textSize) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.fontStyle = fontStyle;
        this.textSize = textSize;
    }

    /**
     * Converts the stored Double size to a Float and passes null through when no size was set; for
     * example, 14.5 becomes 14.5f.
     */
    public Float getTextSize() {
         if (textSize != null) {
             return textSize.floatValue();
         }
         return null;
    }

    /**
     * Each color matches when both are null, or both are non-null with the same getColor() value.
     * textSize and fontStyle go through Objects.equals, so a null size equals only another null
     * size.
     */
    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        } else if (!(rhs instanceof TextStyle)) {
            return false;
        } else {
            TextStyle rhsTextStyle = (TextStyle) rhs;
            return (
                    this.textColor == null
                            ? rhsTextStyle.textColor == null
                            : rhsTextStyle.textColor != null
                                    && this.textColor.getColor() == rhsTextStyle.textColor.getColor()
            )
            && (
                    this.backgroundColor == null
                            ? rhsTextStyle.backgroundColor == null
                            : rhsTextStyle.backgroundColor != null
                                    && this.backgroundColor.getColor() == rhsTextStyle.backgroundColor.getColor()
            )
            && Objects.equals(this.textSize, rhsTextStyle.textSize)
            && Objects.equals(this.fontStyle, rhsTextStyle.fontStyle);
        }
    }

    /**
     * Each color contributes its int color value, or null when absent, so the hash agrees with the
     * color-based equals.
     */
    @Override
    public int hashCode() {
        Integer textColorHash = null;
        if (this.textColor != null) {
            textColorHash = this.textColor.getColor();
        }

        Integer backgroundColorHash = null;
        if (this.backgroundColor != null) {
            backgroundColorHash = this.backgroundColor.getColor();
        }

        return Objects.hash(
                textColorHash, backgroundColorHash, this.textSize, this.fontStyle
        );
    }
}
