/*
 * FrameLayout that creates a single full-width EditText and forwards text and hint to it, so
 * layouts can treat it as one field.
 */
package com.solrovia.highlight.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Compound view around an EditText whose getText() gives a String. android:inputType set on this
 * view goes to the EditText.
 */
public class EditableText extends FrameLayout {
    EditText editText;

    public EditableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // Reads the raw inputType integer from the XML attributes in the android namespace and
        // falls back to plain text. A null attrs throws here, so construction in code without
        // attributes fails.
        editText.setInputType(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", InputType.TYPE_CLASS_TEXT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        // Returns an empty string, not null, when nothing has been typed.
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }
}
