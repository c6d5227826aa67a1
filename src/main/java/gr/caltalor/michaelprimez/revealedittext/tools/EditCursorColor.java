/*
 * Tints an EditText's text cursor by setting private framework fields through reflection.
 * setCursorColor reads the cursor resource id from TextView, loads the drawable through
 * getDrawable, tints it, and writes it into the cursor drawable array on whichever object holds
 * that array at the running API level. Any reflection failure, such as a missing field, is
 * swallowed and leaves the cursor as it was.
 */
package gr.caltalor.michaelprimez.revealedittext.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditCursorColor {


    private EditCursorColor() {
    }

    /**
     * Changes the cursor color of an {@link EditText}
     *
     * @param editText      the EditText to change cursor color
     * @param cursorColorId the new color of the cursor
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setCursorColor(EditText editText, int cursorColorId) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);
            Drawable drawable = getDrawable(editText.getContext(), drawableResId);
            if (drawable != null) {
                // cursorColorId is used here as a color value, not a resource id; SRC_IN keeps the
                // drawable's shape and alpha and replaces its color.
                drawable.setColorFilter(cursorColorId, PorterDuff.Mode.SRC_IN);
                // Both slots get the same tinted drawable instance.
                Drawable[] drawables = new Drawable[2];
                drawables[0] = drawable;
                drawables[1] = drawable;
                Class<?> clazz;
                Object editor;
                // Below API 16 the field is on TextView itself; from API 16 on it is on the
                // separate editor object stored in mEditor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {//API < 16
                    editor = editText;
                    clazz = TextView.class;
                } else {//API >= 16
                    Field ed = TextView.class.getDeclaredField("mEditor");
                    ed.setAccessible(true);
                    editor = ed.get(editText);
                    clazz = editor.getClass();
                }
                Field drawableCursor = clazz.getDeclaredField("mCursorDrawable");
                drawableCursor.setAccessible(true);
                drawableCursor.set(editor, drawables);
            }
        } catch (Exception ignored) {
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawable(Context context, int drawableResId) {
        // Context.getDrawable exists only from API 21, so older devices load the drawable through
        // Resources.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                context.getResources().getDrawable(drawableResId) :
                context.getDrawable(drawableResId);
    }

}
