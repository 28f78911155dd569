/*
 * Fragment that inflates the finish-animation layout and exposes its Lottie animation view and
 * begin-tip text view as public fields for the host to drive.
 */
package app.genius.common.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.genius.common.font.AGTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.genius.common.R;

public class FinishAnimationFragment extends Fragment {

    /**
     * Null until onViewCreated runs, so callers must wait for the view to exist before using this
     * field or beginTipView.
     */
    public LottieAnimationView animationView;

    public AGTextView beginTipView;

    // 定义动画进度回调接口
    public interface OnAnimationProgressListener {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_finish_animation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animationView = view.findViewById(R.id.finish_animation);
        beginTipView = view.findViewById(R.id.begin_tip);
    }

}
