/*
 * A two-button retry or skip dialog whose title and message travel in the fragment arguments.
 * newInstance stores the texts, and onAttach finds the DialogCallback on the host context or the
 * target fragment. onCreate reads the texts back, and onCreateDialog builds an AlertDialog whose
 * buttons call onRetry or onSkip on that callback.
 */
package com.selletor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {

    private String title;
    private String message;
    /**
     * Resolved again on each attach, so it follows the current host after recreation.
     */
    private DialogCallback callback;

    public static ConfirmDialogFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        // The keys "title" and "msg" must match the ones read back in onCreate().
        args.putString("title", title);
        args.putString("msg", message);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is tried first, then getTargetFragment(). If neither implements the
        // callback, attaching fails, so the button listeners never see a null callback.
        if (context instanceof DialogCallback)
            callback = (DialogCallback) context;

        else {
            if (getTargetFragment() instanceof DialogCallback)
                callback = (DialogCallback) getTargetFragment();
            else
                throw new RuntimeException("Please implement DialogCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the texts from the arguments lets them survive recreation, since the framework
        // restores fragment arguments.
        title = getArguments().getString("title");
        message = getArguments().getString("msg");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);
        builder.setMessage(message);

        // AlertDialog closes the dialog after either button's listener runs. The listeners read
        // the callback at click time, not when the dialog is built.
        builder.setPositiveButton("Retry", new RetryClickListener(this));

        builder.setNegativeButton("Skip this test", new SkipClickListener(this));

        return builder.create();
    }

    /**
     * Holds the dialog fragment explicitly and reads its callback only when clicked, so it uses
     * the callback set in onAttach.
     */
    class RetryClickListener implements DialogInterface.OnClickListener {

        final ConfirmDialogFragment fragment;

        RetryClickListener(ConfirmDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.callback.onRetry();
        }
    }

    class SkipClickListener implements DialogInterface.OnClickListener {

        final ConfirmDialogFragment fragment;

        SkipClickListener(ConfirmDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.callback.onSkip();
        }
    }

    /**
     * Implemented by the hosting activity or by the target fragment; onAttach accepts either one.
     */
    public interface DialogCallback {
        void onRetry();
        void onSkip();
    }
}
