package evdero.freesubscribers.youtubers.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One blocking progress dialog for the whole app.
 */
public class AppGlobal {
    private static ProgressDialog mProgressDialog;

    // A null context (a detached fragment's getActivity()) or a finishing activity shows nothing.
    public static void showProgressDialog(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        hideProgressDialog(context);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void hideProgressDialog(Context context) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
