/*
 * Bottom panel of the welcome screen that blocks progress until the privacy checkbox is accepted
 * and a chain of permissions is granted. Tapping the button with the box unchecked shows a tooltip
 * above it. Otherwise permissions are requested one at a time: notifications (only when
 * showNotification is set and on API 33 or later), then READ_PHONE_STATE, then the overlay
 * permission, and finally the host's OnPermissionsGrantedListener is called. Runtime results come
 * back through EasyPermissions with request codes 100 for notifications and 123 for phone state,
 * and each grant resumes the chain at the next step. Indicator icons show green or red for each
 * permission and are refreshed when the view is created, on resume, and after each grant.
 */
package app.genius.common.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import app.genius.common.AGModuleConfig;
import app.genius.common.font.FontUtils;
import app.genius.common.utils.Dimensions;
import app.genius.common.utils.Permissions;

import com.genius.common.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class WelcomeBottomFragment extends Fragment implements EasyPermissions.PermissionCallbacks{

    public MaterialCheckBox privacyCheckBox;
    public ImageView notificationIndicator;
    public ImageView phoneIndicator;
    public ImageView overlayIndicator;
    /**
     * Read from the "show_notification" argument in onCreate, defaulting to true. When false, the
     * notification request, its indicator update and its UI rows are all skipped.
     */
    public boolean showNotification = true;

    public interface OnPermissionsGrantedListener {
        void onPermissionsGranted();
    }

    /**
     * Set only when the host context implements the interface, and null otherwise; every call site
     * checks for null.
     */
    public OnPermissionsGrantedListener permissionsListener;
    public MaterialButton nowButton;

    /**
     * Passes the flag through the arguments bundle, which onCreate reads back, so it is restored
     * when the system recreates the fragment.
     */
    public static WelcomeBottomFragment newInstance(boolean showNotification) {
        WelcomeBottomFragment fragment = new WelcomeBottomFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_notification", showNotification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_bottom_view, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // hand the result to EasyPermissions so that the PermissionCallbacks fire
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first because setupListeners and updatePermissionIndicators use the
        // fields it assigns.
        bindViews(view);
        setupListeners();
        setupPrivacyText();
        updatePermissionIndicators();

        // 如果不需要通知权限，隐藏通知权限相关UI
        if (!showNotification) {
            // The layout must contain both ids, or setVisibility is called on null.
            View notificationContainer = view.findViewById(R.id.notification_title_container);
            View notificationSubtitle = view.findViewById(R.id.notification_subtitle);
            notificationContainer.setVisibility(View.GONE);
            notificationSubtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPermissionsGrantedListener) {
            permissionsListener = (OnPermissionsGrantedListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showNotification = getArguments().getBoolean("show_notification", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the icons when the user returns, for example from system settings, where
        // permissions may have changed.
        updatePermissionIndicators();
    }

    public final void bindViews(View view) {
        privacyCheckBox = view.findViewById(R.id.checkbox);
        nowButton = view.findViewById(R.id.now_button);
        nowButton.setTypeface(FontUtils.getMediumTypeface(requireContext(), false));
        notificationIndicator = view.findViewById(R.id.notification_indicator);
        phoneIndicator = view.findViewById(R.id.phone_indicator);
        overlayIndicator = view.findViewById(R.id.overlay_indicator);
    }

    public final void setupListeners() {
        nowButton.setOnClickListener(this::onNowButtonClick);
    }

    public final void onNowButtonClick(View view) {
        // The checkbox must be checked before any permission is requested.
        if (!privacyCheckBox.isChecked()) {
            showTooltip(requireActivity(), privacyCheckBox);
            return;
        }
        checkAndRequestPermissions();
    }

    /**
     * Static, so it needs only an activity and an anchor view. It inflates a fresh popup on each
     * call.
     */
    public static void showTooltip(Activity activity, View checkbox) {
        // 加载 Tooltip 的布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.tooltip_layout, null);

        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);  // 允许点击外部关闭 Popup
        popupWindow.setFocusable(true);         // 允许获得焦点
        Transition enterTransition = new Fade();
        enterTransition.setDuration(300); // 设置动画持续时间（毫秒）
        popupWindow.setEnterTransition(enterTransition);
        Transition exitTransition = new Fade();
        exitTransition.setDuration(300); // 设置动画持续时间（毫秒）
        popupWindow.setExitTransition(exitTransition);

        // The popup is measured before it is shown because its height is needed to place it above
        // the checkbox.
        int tooltipHeight = measureViewHeight(activity, popupView);
        Log.d("Tooltip", "Tooltip height: " + tooltipHeight);

        int[] location = new int[2];
        checkbox.getLocationOnScreen(location);
        int x = location[0];
        // Puts the tooltip's bottom edge 2dp below the checkbox top so the two overlap slightly,
        // and shifts it 6dp to the left. For example, with the checkbox at y = 800 px, a 120 px
        // tooltip and dpToPx(2) = 4, y = 800 − 120 + 4 = 684.
        int y = location[1] - tooltipHeight + Dimensions.dpToPx(2);
        // 定位 Tooltip 显示在 view 上方
        popupWindow.showAtLocation(checkbox,
                Gravity.NO_GRAVITY,
                x - Dimensions.dpToPx(6), y);
        // 设置 2 秒后自动消失
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismissPopup(popupWindow);
        }, 2000);
    }

    public static void dismissPopup(PopupWindow popupWindow) {
        // The popup may already be gone after an outside touch, so dismiss only runs while it is
        // still showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static int measureViewHeight(Context context, View view) {
        // 设置宽度并测量视图
        view.measure(View.MeasureSpec.makeMeasureSpec(Dimensions.dpToPx(310f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public final void checkAndRequestPermissions() {
        // Below API 33 no runtime request is made, so the notification check falls through to the
        // phone-state step.
        if (showNotification) {
            if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.POST_NOTIFICATIONS)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestNotificationPermission();
                    // Returns here so the chain resumes in onPermissionsGranted for code 100,
                    // rather than requesting two permissions at once.
                    return;
                }
            }
        }
        if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_PHONE_STATE)) {
            // Request code 123 ties this request to the phone-state branches in
            // onPermissionsGranted and onPermissionsDenied.
            requestPhoneStatePermission();
        } else if (!Permissions.hasOverlayPermission()) {
            requestOverlayPermission();
        } else {
            if (permissionsListener != null) {
                permissionsListener.onPermissionsGranted();
            }
        }
    }

    public final void requestPhoneStatePermission() {
        EasyPermissions.requestPermissions(
                this,
                getString(R.string.splash_phone_state_rationale),
                123,
                Manifest.permission.READ_PHONE_STATE);
    }

    public final void requestOverlayPermission() {
        // Rechecks the permission so that one granted in the meantime skips straight to the
        // listener.
        if (Permissions.hasOverlayPermission()) {
            if (permissionsListener != null) {
                permissionsListener.onPermissionsGranted();
            }
        } else {
            // notifyPermissionsGranted is handed to Permissions as the callback, and the last
            // argument is passed as false.
            Permissions.requestOverlayPermission(requireActivity(), this::notifyPermissionsGranted, false);
        }
    }

    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 100 identifies the notification request in the EasyPermissions
            // callbacks. The builder adds a rationale dialog with OK and Cancel buttons.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 100,
                            Manifest.permission.POST_NOTIFICATIONS)
                            .setRationale(R.string.notification_permission_rationale)
                            .setPositiveButtonText(android.R.string.ok)
                            .setNegativeButtonText(android.R.string.cancel)
                            .build());
        }
    }

    private void showNotificationPermissionDeniedDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.notification_permission_denied_title)
                .setMessage(R.string.notification_permission_denied_message)
                .setPositiveButton(R.string.settings, this::openAppSettings)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void openAppSettings(DialogInterface dialog, int which) {
        // Opens this app's details page in system settings, identified by a package: URI built
        // from the package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public final void notifyPermissionsGranted() {
        if (permissionsListener != null) {
            permissionsListener.onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        updatePermissionIndicators();
        // After notifications are granted, the chain continues with phone state, then overlay,
        // then the listener, in the same order as checkAndRequestPermissions.
        if (requestCode == 100) {
            if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_PHONE_STATE)) {
                requestPhoneStatePermission();
            } else if (!Permissions.hasOverlayPermission()) {
                requestOverlayPermission();
            } else {
                if (permissionsListener != null) {
                    permissionsListener.onPermissionsGranted();
                }
            }
        }
        // After phone state is granted, only the overlay step remains.
        if (requestCode == 123) {
            if (!Permissions.hasOverlayPermission()) {
                requestOverlayPermission();
            } else {
                if (permissionsListener != null) {
                    permissionsListener.onPermissionsGranted();
                }
            }
        }
    }

    public final void showSettingsDialog() {
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setRationale(getString(R.string.splash_phone_state_rationale_still));
        builder.setPositiveButton(getString(R.string.splash_grant_permission_button));
        builder.build().show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 100) {
            // A permanent denial points the user to settings through a dialog. Otherwise the same
            // request is made again, so the chain does not move past notifications while they are
            // denied.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                showNotificationPermissionDeniedDialog();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestNotificationPermission();
                }
            }
        }
        if (requestCode == 123) {
            // Phone state follows the same rule, using the EasyPermissions AppSettingsDialog with
            // its own rationale text.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                showSettingsDialog();
            } else {
                requestPhoneStatePermission();
            }
        }
    }

    public final void setupPrivacyText() {
        TextView privacyText = requireView().findViewById(R.id.privacy_policy);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // The full sentence is built from the same EULA and privacy strings that are then passed
        // as link texts, so createLinkText finds each one inside it.
        SpannableStringBuilder spannableString = createLinkText(requireActivity(),
                getString(R.string.welcome_privacy_agreement, getString(R.string.welcome_eula), getString(R.string.welcome_privacy)),
        getString(R.string.welcome_eula),
                AGModuleConfig.getInstance().getEulaUrl(),
                getString(R.string.welcome_privacy),
                AGModuleConfig.getInstance().getPrivacyUrl());

        privacyText.setText(spannableString);
    }

    /**
     * Takes clickableTexts as alternating text and URL pairs; an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1. Only the first occurrence of each text is linked,
     * and a text missing from fullText makes indexOf return −1, so setSpan throws. For example,
     * with "Agree to EULA and Privacy" and "EULA", the span covers indexes 9 to 13.
     */
    public static SpannableStringBuilder createLinkText(Activity activity, String fullText, String... clickableTexts) {
        final SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);
        for (int i = 0; i < clickableTexts.length; i += 2) {
            final String clickableText = clickableTexts[i];
            final String url = clickableTexts[i + 1];

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Create an intent with ACTION_VIEW and the URL as data
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    // A missing browser shows a toast; any other failure is only logged.
                    try {
                        activity.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("WelcomeBottomFragment", "No browser app found to handle URL: " + url, e);
                        // Show a Toast message to notify the user
                        Toast.makeText(activity, activity.getString(R.string.no_browser_app_found), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("WelcomeBottomFragment", "Error opening URL: " + url, e);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 设置链接文本的颜色和样式
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(true);
                }
            }, fullText.indexOf(clickableText), fullText.indexOf(clickableText) + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public final void updatePermissionIndicators() {
        if (showNotification) {
            // Uses areNotificationsEnabled, so this icon follows whether notifications are enabled
            // for the app, not a checkSelfPermission result like the other two icons.
            boolean notificationEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
            notificationIndicator.setImageResource(notificationEnabled ? R.drawable.icon_green : R.drawable.icon_red);
        }

        boolean phoneStateGranted = requireContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        phoneIndicator.setImageResource(phoneStateGranted ? R.drawable.icon_green : R.drawable.icon_red);

        boolean overlayGranted = Permissions.hasOverlayPermission();
        overlayIndicator.setImageResource(overlayGranted ? R.drawable.icon_green : R.drawable.icon_red);
    }
}
