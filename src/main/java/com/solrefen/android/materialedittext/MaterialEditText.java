/*
 * Runs every added validator, in the order added, against the text each time it changes, and shows
 * the label of the first one that fails as the field's error. The list is made lazily by
 * addValidator, so a field with no validators never checks anything.
 */
package com.solrefen.android.materialedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.LabeledItem;

/**
 * An edit text that checks its text with the added validators as it changes. The label of the
 * first validator that fails is shown as the error; when all pass the error is cleared.
 */
public class MaterialEditText extends AppCompatEditText {
    /**
     * Null until the first addValidator call; onTextChanged reads it.
     */
    private List<LabeledItem> validators;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this so calls can be chained, for example field.addValidator(a).addValidator(b).
     */
    public MaterialEditText addValidator(LabeledItem validator) {
        if (validators == null) {
            validators = new ArrayList<>();
        }
        validators.add(validator);
        return this;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor too, before any validator is added.
        if (validators == null) {
            return;
        }
        // Stops at the first failure, so an earlier validator's label hides any later one.
        for (LabeledItem validator : validators) {
            if (!validator.isValid(text.length() == 0)) {
                setError(validator.getLabel());
                return;
            }
        }
        setError(null);
    }
}
