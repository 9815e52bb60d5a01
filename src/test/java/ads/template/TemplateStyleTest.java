/*
 * Checks equality and hashing of TextStyle and TemplateStyle. Two ColorDrawables of the same
 * colour count as equal, and a null colour differs from any colour. Changing the type, font style
 * or background colour breaks equality.
 */
package ads.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateStyleTest {

    @Test
    public void stylesCompareColoursByValueAndNullOnlyToNull() {
        TextStyle text = new TextStyle(new ColorDrawable(0xFF112233), null, FontStyle.BOLD, 14.0);
        TextStyle sameText = new TextStyle(new ColorDrawable(0xFF112233), null, FontStyle.BOLD, 14.0);
        assertEquals(text, sameText);
        assertEquals(text.hashCode(), sameText.hashCode());
        // A second colour of 0 still differs from null, so null matches only null.
        assertNotEquals(text, new TextStyle(new ColorDrawable(0xFF112233), new ColorDrawable(0), FontStyle.BOLD, 14.0));
        assertNotEquals(text, new TextStyle(null, null, FontStyle.BOLD, 14.0));
        assertNotEquals(text, new TextStyle(new ColorDrawable(0xFF112233), null, FontStyle.ITALIC, 14.0));
        // A size given as a double comes back as a Float, and a null size stays null.
        assertEquals(Float.valueOf(14f), text.getTextSize());
        assertEquals(null, new TextStyle(null, null, null, null).getTextSize());

        TemplateStyle style = new TemplateStyle(TemplateType.SMALL, new ColorDrawable(0xFFFFFFFF), text, null, null, null);
        TemplateStyle same = new TemplateStyle(TemplateType.SMALL, new ColorDrawable(0xFFFFFFFF), sameText, null, null, null);
        // Equal nested TextStyles let two templates compare equal and hash alike.
        assertEquals(style, same);
        assertEquals(style.hashCode(), same.hashCode());
        assertNotEquals(style, new TemplateStyle(TemplateType.MEDIUM, new ColorDrawable(0xFFFFFFFF), text, null, null, null));
        assertNotEquals(style, new TemplateStyle(TemplateType.SMALL, null, text, null, null, null));
        assertNotEquals(style, new TemplateStyle(TemplateType.SMALL, new ColorDrawable(0xFF000000), text, null, null, null));
    }
}
