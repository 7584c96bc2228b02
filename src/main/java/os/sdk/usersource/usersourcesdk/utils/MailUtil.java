/*
 * Opens a new mail to one recipient, carrying the subject and the body both as raw HTML and as
 * styled text made from it.
 */
package os.sdk.usersource.usersourcesdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

/**
 * Mail helpers.
 */
public class MailUtil {
    private static final String TAG = "MailUtil";

    /**
     * Opens the mail app on a new mail to the address, with the subject and the HTML body.
     */
    public static void sendMail(Context context, String subject, String htmlBody, String address) {
        // ACTION_SENDTO with a mailto: URI means only mail apps can handle the intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
        intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlBody);
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d(TAG, "no mail app: " + e.getMessage());
        }
    }
}
