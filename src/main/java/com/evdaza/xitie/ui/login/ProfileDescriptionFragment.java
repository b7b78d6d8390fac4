/*
 * A registration step where the user writes a self-description and a second text whose label
 * depends on loveStatus. Tapping either field opens a dialog holding a fresh EditText seeded with
 * the current text, and the confirm and cancel listeners copy the result back and hide the
 * keyboard. checkInput validates both fields before the caller reads them through getAboutMe and
 * getExpectation.
 */
package com.evdaza.xitie.ui.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.base.BaseFragment;
import com.evdaza.xitie.service.AppUtils;

public class ProfileDescriptionFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    EditText aboutMeEdit;
    EditText expectationEdit;
    /**
     * Taken from the extra_love_status argument. It switches the label, the dialog title and the
     * empty-field message between two wordings.
     */
    private boolean loveStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to true when arguments exist without the key, and stays false when there
            // are no arguments at all.
            loveStatus = args.getBoolean("extra_love_status", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.perfect_data3_layout, null, false);
        aboutMeEdit = (EditText) rootView.findViewById(R.id.register_aboutme);
        // The watcher also fires when AboutMeConfirmListener calls setText, so dialog text passes
        // through the same limitInputLength call.
        aboutMeEdit.addTextChangedListener(new AboutMeTextWatcher(this));
        expectationEdit = (EditText) rootView.findViewById(R.id.register_expectation);
        aboutMeEdit.setOnClickListener(this);
        expectationEdit.setOnClickListener(this);

        TextView expectationTextView = (TextView) rootView.findViewById(R.id.register_expectation_view);
        // The label is set once here, so loveStatus must already be read in onCreate.
        expectationTextView.setText(loveStatus ? "我喜欢的类型..." : "对婚姻的期望...");

        return rootView;
    }

    /**
     * 验证输入合法性 <br/>
     * 说说我自己不能为空 <br/>
     * 说说我自己长度应在2-140个字（4-280个字符）之间 <br/>
     * 我喜欢的类型和对婚姻的期望不能为空 <br/>
     * 
     * @return 输入合法返回true，否则返回false
     */
    public boolean checkInput() {
        // Each check trims first, so text made only of whitespace counts as empty. The checks stop
        // at the first failure, so only one toast appears.
        if (TextUtils.isEmpty(aboutMeEdit.getText().toString().trim())) {
            AppUtils.showToast(getActivity(), "说说我自己不能为空");
            return false;
        }
        else if (!isLengthValid(aboutMeEdit.getText().toString().trim())) {
            AppUtils.showToast(getActivity(), "说说我自己文字长度应为2-140个字");
            return false;
        }
        else if (TextUtils.isEmpty(expectationEdit.getText().toString().trim())) {
            AppUtils.showToast(getActivity(), loveStatus ? "我喜欢的类型不能为空" : "对婚姻的期望不能为空");
            return false;
        }
        return true;
    }

    /**
     * 验证文字长度是否为2-140个字（4-280个字符）之间
     */
    private boolean isLengthValid(String str) {
        // The bounds are inclusive: a width of 3 fails, 4 and 280 pass, and 281 fails. The width
        // comes from AppUtils.getCharWidth, not String.length.
        int length = AppUtils.getCharWidth(str);
        if (length < 4 || length > 280) {
            return false;
        }
        return true;
    }

    /**
     * Returns the text untrimmed, even though checkInput trims it when checking.
     */
    public String getAboutMe() {
        return aboutMeEdit.getText().toString();
    }

    public String getExpectation() {
        return expectationEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_aboutme: {
                // The dialog edits a copy; aboutMeEdit changes only when the confirm listener
                // copies text back.
                final EditText et = new EditText(getActivity());
                et.setText(aboutMeEdit.getText().toString());
                et.setMaxLines(3);
                // Places the cursor at the end of the copied text.
                et.setSelection(aboutMeEdit.getText().toString().length());
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle("请输入个性签名").setIcon(R.drawable.transparent_background)
                        .setView(et)
                        .setPositiveButton("确定", new AboutMeConfirmListener(this, et))
                        .setNegativeButton("取消", new AboutMeCancelListener(this, et));
                b.show();
                // Both dialog buttons hide the keyboard again for this same EditText.
                AppUtils.showSoftKeyboard(getActivity(), et);
                break;
            }
            case R.id.register_expectation: {
                final EditText et = new EditText(getActivity());
                et.setText(expectationEdit.getText().toString());
                et.setMaxLines(3);
                et.setSelection(expectationEdit.getText().toString().length());
                // The same dialog flow for the expectation field, with the title chosen by
                // loveStatus.
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle(loveStatus ? "请输入喜欢的类型" : "请输入对婚姻的期望")
                        .setIcon(R.drawable.transparent_background)
                        .setView(et)
                        .setPositiveButton("确定", new ExpectationConfirmListener(this, et))
                        .setNegativeButton("取消", new ExpectationCancelListener(this, et));
                b.show();
                AppUtils.showSoftKeyboard(getActivity(), et);
                break;
            }
            default:
                break;
        }
    }

}
