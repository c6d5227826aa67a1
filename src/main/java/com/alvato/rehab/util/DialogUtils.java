/*
 * Builds and shows MaterialDialogs message, confirm and upgrade prompts with the app's colours and
 * button texts. Each show method configures a MaterialDialog.Builder and ends with builder.show().
 * The methods that take a DialogCallback pass it to setCallBack, which forwards every builder
 * event to it. DialogCallBackAdapter gives empty defaults except for the negative button, which
 * dismisses, so callers override only the events they need. The three upgrade prompts share one
 * flow: the positive button opens UpdatePlanActivity and the calling activity stays open beneath
 * it.
 */
package com.alvato.rehab.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvato.rehab.R;
import com.alvato.rehab.activity.UpdatePlanActivity;
import com.alvato.rehab.appl.PropertyApplication;

public class DialogUtils {

    /**
     * Dialog callback interface.
     */
    public interface DialogCallback {
        /**
         * There is one method per hook that setCallBack registers. The three lifecycle ones
         * receive a DialogInterface; the four button ones receive the MaterialDialog and the
         * pressed action.
         */
        void onShow(DialogInterface dialog);

        void onCancel(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);

        void onPositiveClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);

        void onNeutralClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);

        /**
         * This is registered beside the specific button handlers, so one press can reach both this
         * method and the matching positive, neutral or negative method.
         */
        void onAnyClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);

        void onNegativeClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    /**
     * Every method except onNegativeClick is empty. A subclass that overrides nothing gets a
     * dialog whose negative button dismisses it and whose other events run no app code.
     */
    public static class DialogCallBackAdapter implements DialogCallback {

        public void onShow(DialogInterface dialog) {

        }

        public void onCancel(DialogInterface dialog) {

        }

        public void onDismiss(DialogInterface dialog) {

        }

        public void onPositiveClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

        }

        public void onNeutralClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

        }

        public void onAnyClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

        }

        @Override
        public void onNegativeClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // A subclass that overrides onNegativeClick and skips super loses this dismiss call.
            dialog.dismiss();
        }

    }

    public static void setCallBack(MaterialDialog.Builder builder, final DialogCallback callback) {
        // With a null callback no listener is set at all, so the builder keeps the library's
        // default button and lifecycle behaviour.
        if (callback != null) {
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The callback is captured by every wrapper below, so it stays referenced for
                    // as long as the dialog is.
                    callback.onNegativeClick(dialog, which);
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    callback.onPositiveClick(dialog, which);
                }
            });
            // onShow, onCancel and onDismiss come from the Android dialog lifecycle. A cancel by
            // back press or outside touch is followed by a dismiss, so onCancel and onDismiss can
            // both fire for one close.
            builder.showListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    callback.onShow(dialog);
                }
            });
            builder.cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onCancel(dialog);
                }
            });
            builder.dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss(dialog);
                }
            });
            // The neutral handler is registered even for dialogs that set no neutral text; it
            // simply never fires there.
            builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    callback.onNeutralClick(dialog, which);
                }
            });
            builder.onAny(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    callback.onAnyClick(dialog, which);
                }
            });
        }
    }

    /**
     * Default dialog title. message. Without Title
     *
     * @param activity activity using for dialog
     * @param content  dialog message.
     */
    public static void showMessageDialog(FragmentActivity activity, String content) {
        // A null activity shows nothing; otherwise the text goes to the String-button overload
        // with the OK string and no callback.
        if (activity != null) {
            showMessageDialogWithOutTitle(activity, content, PropertyApplication.string(R.string.ok));
        }
    }

    /**
     * Default dialog title. message. Without Title
     *
     * @param activity activity using for dialog.
     * @param content  dialog message.
     */
    public static void showMessageDialog(FragmentActivity activity, String content, final boolean finishActivity) {
        if (activity != null) {
            // onDismiss fires whether the dialog closes by button or by cancel, so with
            // finishActivity true the activity finishes however the dialog is closed.
            showMessageDialogWithOutTitle(activity, content, PropertyApplication.string(R.string.ok), new DialogCallBackAdapter() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    super.onDismiss(dialog);
                    // The anonymous adapter reads activity and finishActivity from this call, so
                    // each dialog keeps the values it was shown with.
                    if (finishActivity)
                        activity.finish();
                }
            });
        }
    }

    /**
     * Default dialog title. message. Without Title
     *
     * @param activity activity using for dialog.
     * @param content  dialog message.
     */
    public static void showMessageDialog(FragmentActivity activity, String content, DialogCallback callback) {
        // There is no null check here; the String overload it calls skips a null activity, and a
        // null callback leaves the dialog without listeners.
        showMessageDialogWithOutTitle(activity, content, PropertyApplication.string(R.string.ok), callback);
    }

    /**
     * Default dialog title. message. Without Title
     *
     * @param activity           activity using for dialog.
     * @param content            dialog message.
     * @param positiveTextResId  string resource of the positive button text.
     * @param callback           dialog callback listener.
     */
    public static void showMessageDialogWithOutTitle(FragmentActivity activity, String content, int positiveTextResId, DialogCallback callback) {
        // Unlike the String overloads, this one does not test activity for null, and it resolves
        // the button text from the resource id through PropertyApplication.string.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content(content);
        // Colours are resolved with ContextCompat against PropertyApplication.context(), not
        // against the passed activity.
        builder.contentColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogContentColor));
        builder.positiveText(PropertyApplication.string(positiveTextResId));
        builder.positiveColor(ContextCompat.getColor(PropertyApplication.context(), R.color.colorPrimary));
        setCallBack(builder, callback);
        builder.show();
    }

    /**
     * Default dialog title. message. Without Title
     *
     * @param activity           activity using for dialog.
     * @param content            dialog message.
     * @param positiveButtonText custom text to display on positive button.
     */
    public static void showMessageDialogWithOutTitle(FragmentActivity activity, String content, String positiveButtonText) {
        if (activity != null) {
            // Builds a one-button dialog with no listeners, so closing it is left to the library's
            // defaults.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.content(content);
            builder.contentColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogContentColor));
            builder.positiveText(positiveButtonText);
            builder.positiveColor(ContextCompat.getColor(PropertyApplication.context(), R.color.colorPrimary));
            setBuilderRTL(builder);
            builder.show();
        }
    }


    private static void setBuilderRTL(MaterialDialog.Builder builder) {
    }

    /**
     * Default dialog title. message. Without Title
     *
     * @param activity           activity using for dialog.
     * @param content            dialog message.
     * @param positiveButtonText custom text to display on positive button.
     * @param callback           dialog callback listener.
     */
    public static void showMessageDialogWithOutTitle(FragmentActivity activity, String content, String positiveButtonText, DialogCallback callback) {
        if (activity != null) {
            // Same layout as the three-argument overload, plus the callback registered through
            // setCallBack just before show(), so the listeners are in place when the dialog
            // appears.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.content(content);
            builder.contentColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogContentColor));
            builder.positiveText(positiveButtonText);
            builder.positiveColor(ContextCompat.getColor(PropertyApplication.context(), R.color.colorPrimary));
            setCallBack(builder, callback);
            builder.show();
        }
    }

    /**
     * Message dialog with title.
     *
     * @param activity           activity using for dialog.
     * @param title              dialog title.
     * @param content            dialog message.
     * @param positiveButtonText custom text to display on positive button.
     * @param callback           pass callback object to to get calback.
     */
    public static void showMessageDialogWithTitle(FragmentActivity activity, String title, String content, String positiveButtonText, DialogCallback callback) {

        // Unlike the untitled message overloads, there is no null check on activity; this one adds
        // a title coloured with dialogTitleColor.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title);
        builder.titleColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogTitleColor));
        builder.content(content);
        builder.contentColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogContentColor));
        builder.positiveText(positiveButtonText);
        builder.positiveColor(ContextCompat.getColor(PropertyApplication.context(), R.color.colorPrimary));
        setCallBack(builder, callback);
        builder.show();
    }

    /**
     * @param activity           activity using for dialog.
     * @param content            dialog message.
     * @param positiveButtonText custom text to display on positive button.
     * @param negativeButtonText custom text to display on negative button.
     */
    public static void showErrorDialogWithOutTitle(FragmentActivity activity, String content, String positiveButtonText, String negativeButtonText) {
        // No content colour, negative colour or callback is set, so the content and negative
        // button use the library's defaults and a press runs no app code.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content(content);
        builder.positiveText(positiveButtonText);
        builder.positiveColor(ContextCompat.getColor(PropertyApplication.context(), R.color.colorPrimary));
        builder.negativeText(negativeButtonText);
        builder.show();
    }

    public static void showErrorDialogWithOutTitle(FragmentActivity activity, String content, String positiveButtonText, String negativeButtonText, DialogCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content(content);
        builder.contentColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogContentColor));
        builder.positiveText(positiveButtonText);
        // This variant colours the buttons with textColorsPrimary and textColorsSecondary instead
        // of colorPrimary. It wires the callback, so a DialogCallBackAdapter's default closes the
        // dialog on the negative button.
        builder.positiveColor(ContextCompat.getColor(PropertyApplication.context(), R.color.textColorsPrimary));
        builder.negativeText(negativeButtonText);
        builder.negativeColor(ContextCompat.getColor(PropertyApplication.context(), R.color.textColorsSecondary));
        setCallBack(builder, callback);
        builder.show();
    }

    /**
     * @param activity           activity using for dialog.
     * @param title              dialog title.
     * @param content            dialog message.
     * @param positiveButtonText custom text to display on positive button.
     * @param negativeButtonText custom text to display on negative button.
     */
    public static void showErrorDialogWithTitle(FragmentActivity activity, String title, String content, String positiveButtonText, String negativeButtonText) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title);
        builder.titleColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogTitleColor));
        builder.content(content);
        builder.contentColor(ContextCompat.getColor(PropertyApplication.context(), R.color.dialogContentColor));
        builder.positiveText(positiveButtonText);
        builder.positiveColor(ContextCompat.getColor(PropertyApplication.context(), R.color.colorPrimary));
        builder.negativeText(negativeButtonText);
        // Both buttons share colorPrimary, and no callback is registered, so neither button runs
        // app code.
        builder.negativeColor(ContextCompat.getColor(PropertyApplication.context(), R.color.colorPrimary));
        setBuilderRTL(builder);
        builder.show();
    }

    /**
     * Message dialog with title.
     *
     * @param activity           activity using for dialog
     * @param title              dialog title.
     * @param content            dialog message.
     * @param positiveButtonText custom text to display on positive button.
     */

    public static void showMessageDialogWithTitle(FragmentActivity activity, String title, String content, String positiveButtonText) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // The dialog built here is not the one shown. getBuilder returns the builder it was built
        // from, and builder.show() builds and shows a new dialog from the settings applied below.
        MaterialDialog dialog = builder.build();
        builder = dialog.getBuilder();
        builder.title(title);
        // Colours here are read through the activity's resources rather than through ContextCompat
        // and the application context used by the other builders.
        builder.titleColor(activity.getResources().getColor(R.color.dialogTitleColor));
        builder.content(content);
        builder.contentColor(activity.getResources().getColor(R.color.dialogContentColor));
        builder.positiveText(positiveButtonText);
        builder.positiveColor(activity.getResources().getColor(R.color.colorPrimary));

        setBuilderRTL(builder);
        builder.show();
    }

    /**
     * Error dialog with title.
     *
     * @param activity           activity using for dialog
     * @param title              dialog title.
     * @param content            dialog message.
     * @param positiveButtonText custom text to display on positive button.
     * @param negativeButtonText custom text to display on negative button.
     * @param callback           pass callback object to to get calback.
     */

    public static void showErrorDialogWithTitle(FragmentActivity activity, String title, String content, String positiveButtonText, String negativeButtonText, DialogCallback callback) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        MaterialDialog dialog = builder.build();
        builder = dialog.getBuilder();
        builder.title(title);
        builder.titleColor(activity.getResources().getColor(R.color.dialogTitleColor));
        builder.content(content);
        builder.contentColor(activity.getResources().getColor(R.color.dialogContentColor));
        builder.positiveText(positiveButtonText);
        // Both buttons use colorPrimaryDark, unlike the colorPrimary of the titled variant without
        // a callback.
        builder.positiveColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        builder.negativeText(negativeButtonText);
        builder.negativeColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        setCallBack(builder, callback);
        builder.show();
    }


    /**
     * Shows the upgrade plan dialog; the positive button opens {@link UpdatePlanActivity}.
     *
     * @param activity
     */
    public static void showUpgradePlanDialog(final FragmentActivity activity) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        MaterialDialog dialog = builder.build();
        dialog.setCancelable(false);
        builder = dialog.getBuilder();
        // The title and message come from string resources, while the positive label "Click Here"
        // is a literal and reads the same in every locale.
        builder.title(PropertyApplication.string(R.string.trail_expire_title));
        builder.titleColor(activity.getResources().getColor(R.color.dialogTitleColor));
        builder.content(PropertyApplication.string(R.string.trail_expire_msg));
        builder.contentColor(activity.getResources().getColor(R.color.dialogContentColor));
        builder.positiveText("Click Here");
        builder.positiveColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        builder.negativeText(PropertyApplication.string(R.string.cancel));
        builder.negativeColor(activity.getResources().getColor(R.color.colorPrimaryDark));

        // Only the positive button adds behaviour: it starts UpdatePlanActivity without finishing
        // the caller. The negative button falls back to the adapter's dismiss.
        setCallBack(builder, new DialogCallBackAdapter() {

            @Override
            public void onPositiveClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                super.onPositiveClick(dialog, which);
                Intent intent = new Intent(activity, UpdatePlanActivity.class);
                activity.startActivity(intent);
            }

            // Only calls the adapter's empty onCancel, so a cancel runs no app code.
            @Override
            public void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);
            }
        });
        builder.show();
    }


    /**
     * Shows the upgrade plan dialog with the given title and message; the positive button opens {@link UpdatePlanActivity}.
     *
     * @param activity
     */
    public static void showUpgradePlanDialog(final FragmentActivity activity, String title, String msg) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        MaterialDialog dialog = builder.build();
        dialog.setCancelable(false);
        builder = dialog.getBuilder();
        // Same flow as the resource-text version, with the title and message supplied by the
        // caller; the button labels stay fixed.
        builder.title(title);
        builder.titleColor(activity.getResources().getColor(R.color.dialogTitleColor));
        builder.content(msg);
        builder.contentColor(activity.getResources().getColor(R.color.dialogContentColor));
        builder.positiveText("Click Here");
        builder.positiveColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        builder.negativeText(PropertyApplication.string(R.string.cancel));
        builder.negativeColor(activity.getResources().getColor(R.color.colorPrimaryDark));

        setCallBack(builder, new DialogCallBackAdapter() {

            @Override
            public void onPositiveClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                super.onPositiveClick(dialog, which);
                Intent intent = new Intent(activity, UpdatePlanActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);
            }
        });
        builder.show();
    }


    /**
     * Same flow again, but the title and message are fixed English literals rather than resources
     * or caller text.
     */
    public static void showUpgradePlanDialogonOverLimits(final FragmentActivity activity) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        MaterialDialog dialog = builder.build();
        dialog.setCancelable(false);
        builder = dialog.getBuilder();

        builder.title("Upgrade Required");
        builder.titleColor(activity.getResources().getColor(R.color.dialogTitleColor));
        builder.content("You Have Surpassed The Trial Account Property Limit. If You Want To Continue To Use The Account You Will Need To Upgrade Your Account.");
        builder.contentColor(activity.getResources().getColor(R.color.dialogContentColor));
        builder.positiveText("Click Here");
        builder.positiveColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        builder.negativeText(PropertyApplication.string(R.string.cancel));
        builder.negativeColor(activity.getResources().getColor(R.color.colorPrimaryDark));

        setCallBack(builder, new DialogCallBackAdapter() {

            @Override
            public void onPositiveClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                super.onPositiveClick(dialog, which);
                Intent intent = new Intent(activity, UpdatePlanActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);
            }
        });
        // builder.show() returns the shown dialog, but it is discarded here, so no reference to it
        // reaches the caller.
        builder.show();
    }

}
