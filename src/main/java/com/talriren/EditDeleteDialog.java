/*
 * Keeps the title and listener from the constructor; onCreate builds a titleless window from
 * edit_delete_dialog, shows the title and wires the edit and delete views so each click dismisses
 * first and then calls the matching listener method.
 */
package com.talriren;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Asks whether to edit or delete an item; the choice closes the dialog and goes to the listener.
 */
public class EditDeleteDialog extends Dialog {
    public interface EditDeleteDialogListener {
        void onEdit();

        void onDelete();
    }

    private final String title;
    private final EditDeleteDialogListener listener;

    public EditDeleteDialog(Context context, String title, EditDeleteDialogListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; a window feature requested after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_delete_dialog);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.edit).setOnClickListener(v -> {
            dismiss();
            listener.onEdit();
        });
        findViewById(R.id.delete).setOnClickListener(v -> {
            dismiss();
            listener.onDelete();
        });
        // Set from the content root after the title text is in place.
        FontUtils.setDefaultFont(getContext(), findViewById(android.R.id.content));
    }
}
