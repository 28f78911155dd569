/*
 * Builds and sends a feedback email. sendFeedbackEmail assembles a plain-text body with the app
 * version, device details and a prompt for the user's message. It addresses the email to the
 * address set in AGModuleConfig and opens a chooser. Failures end in a toast instead of an
 * exception.
 */
package app.genius.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import app.genius.common.AGModuleConfig;

import com.genius.common.R;

public class Feedbacks {
    public static String buildFeedbackBody(Activity activity) {
        StringBuilder body = new StringBuilder();

        // 获取应用信息
        String appVersion = getAppVersion(activity);

        // 构建应用信息
        body.append("App Information:\n");
        body.append("----------------------------------------\n");
        body.append("App Version: ").append(appVersion).append("\n\n");

        // 构建设备信息
        body.append("Device Information:\n");
        body.append("----------------------------------------\n");
        body.append("Device: ").append(getDeviceName()).append("\n");
        body.append("Model: ").append(android.os.Build.MODEL).append("\n");
        body.append("Manufacturer: ").append(android.os.Build.MANUFACTURER).append("\n");
        body.append("Brand: ").append(android.os.Build.BRAND).append("\n");
        body.append("Android Version: ").append(android.os.Build.VERSION.RELEASE).append("\n");
        body.append("API Level: ").append(android.os.Build.VERSION.SDK_INT).append("\n");
        body.append("Language: ").append(java.util.Locale.getDefault().getDisplayLanguage()).append("\n");
        body.append("Screen Density: ").append(activity.getResources().getDisplayMetrics().densityDpi).append(" dpi\n\n");

        // 添加用户反馈提示
        body.append("Your Feedback:\n");
        body.append("----------------------------------------\n");
        body.append("Please write your feedback here:\n\n");

        return body.toString();
    }

    /**
     * Uppercases only the first character. Null or empty input gives "", and an input that already
     * starts uppercase comes back unchanged; for example, "abc x" becomes "Abc x".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * Falls back to "Unknown" when the package lookup fails.
     */
    public static String getAppVersion(Activity activity) {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }

    /**
     * Avoids repeating the manufacturer when the model already begins with it; the check is
     * case-sensitive. Example: manufacturer "abc" with model "abc X1" gives "Abc X1", and with
     * model "X1" also gives "Abc X1".
     */
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static void sendFeedbackEmail(Activity activity) {
        String feedbackBody = buildFeedbackBody(activity);
        String emailAddress = AGModuleConfig.getInstance().getFeedbackEmail();

        // SENDTO with a mailto URI resolves only to email apps. Set as the selector below, it
        // narrows which apps can take the SEND intent, while SEND carries the recipient, subject
        // and body extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:" + emailAddress));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Clock App");
        intent.putExtra(Intent.EXTRA_TEXT, feedbackBody);
        intent.setSelector(emailIntent);

        // ActivityNotFoundException means no email app is installed; any other exception gets a
        // generic toast and is logged through AGLog.
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_feedback)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, R.string.no_email_client_found, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error_sending_feedback, Toast.LENGTH_SHORT).show();
            AGLog.logError("Error sending feedback: " + e.getMessage());
        }
    }
}
