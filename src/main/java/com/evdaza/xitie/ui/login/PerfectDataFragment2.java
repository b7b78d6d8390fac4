/*
 * Second profile-completion step: it shows six fields, lets the user fill the work field through a
 * text dialog and the other five through wheel-picker dialogs, and validates the results. Each
 * wheel dialog resets the matching index field to -1, a wheel listener stores each new position
 * there, and a confirm listener reads it back into the view and the shared UserSession. checkInput
 * then checks the UserSession values, not the view text. onActivityReady must run before onClick
 * or checkInput, because it sets user, the item arrays and the indexes.
 */
package com.evdaza.xitie.ui.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseFragment;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.widget.wheel.WheelView;
import com.evdaza.xitie.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.regex.Pattern;

public class PerfectDataFragment2 extends BaseFragment implements View.OnClickListener {
    private View contentView;
    EditText workView;
    EditText ageLimitView;
    EditText incomeView;
    EditText amativenessView;
    EditText marriageView;
    EditText offspringView;
    /**
     * Item labels loaded from string arrays; a stored index is a position in the matching array,
     * so reordering an array changes what stored numbers mean.
     */
    String[] amativenessItems;
    String[] marriageItems;
    String[] offspringItems;
    String[] incomeItems;
    String[] ageLimitItems;
    /**
     * Wheel positions for the picker currently open; -1 means the wheel has not turned since that
     * dialog opened.
     */
    int ageLimitIndex;
    int incomeIndex;
    int amativenessIndex;
    int marriageIndex;
    int offspringIndex;
    /**
     * Shared session that the confirm listeners write into and checkInput reads.
     */
    UserSession user;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment framework attaches the returned
        // view.
        this.contentView = inflater.inflate(R.layout.perfect_data1_layout, null, false);
        this.workView = (EditText) this.contentView.findViewById(R.id.register_work_view);
        this.ageLimitView = (EditText) this.contentView.findViewById(R.id.register_age_limit_view);
        this.incomeView = (EditText) this.contentView.findViewById(R.id.register_income_view);
        this.amativenessView = (EditText) this.contentView.findViewById(R.id.register_amativeness_view);
        this.marriageView = (EditText) this.contentView.findViewById(R.id.register_marriage_view);
        this.offspringView = (EditText) this.contentView.findViewById(R.id.register_offspring_view);
        // Both each row layout and its EditText (given this listener in onActivityReady) open the
        // same dialog, since onClick groups their ids.
        this.contentView.findViewById(R.id.register_work_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.register_age_limit_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.register_income_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.register_amativeness_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.register_marriage_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.register_offspring_layout).setOnClickListener(this);
        return this.contentView;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);
        this.user = UserSession.getInstance();
        this.workView.setOnClickListener(this);
        this.ageLimitView.setOnClickListener(this);
        this.incomeView.setOnClickListener(this);
        this.amativenessView.setOnClickListener(this);
        this.marriageView.setOnClickListener(this);
        this.offspringView.setOnClickListener(this);
        // Chained assignment sets all five indexes to -1, the not-chosen marker.
        this.amativenessIndex = this.incomeIndex = this.marriageIndex = this.offspringIndex = this.ageLimitIndex = -1;
        this.amativenessItems = this.getResources().getStringArray(R.array.amativeness_array);
        this.marriageItems = this.getResources().getStringArray(R.array.marriage_array);
        this.offspringItems = this.getResources().getStringArray(R.array.offspring_array);
        this.incomeItems = this.getResources().getStringArray(R.array.income_array);
        this.ageLimitItems = this.getResources().getStringArray(R.array.age_limit_array);
    }

    /**
     * Checks fields in display order and stops at the first problem, toasting a prompt for it and
     * returning false; returns true only when every field is set and the work text passes
     * isValidWork. A value of -1 counts as not chosen.
     */
    public boolean checkInput() {
        if(TextUtils.isEmpty(user.getWork())) {
            AppUtils.showToast(getActivity(), "请输入您做过的工作");
            return false;
        } else if(!isValidWork(user.getWork())) {
            AppUtils.showToast(this.getActivity(), "工作长度应为2-5个字,不允许特殊字符");
            return false;
        } else if(user.getAgeLimit() == -1) {
            AppUtils.showToast(getActivity(), "请选择工作几年");
            return false;
        } else if(user.getIncome() == -1) {
            AppUtils.showToast(getActivity(), "请选择年收入");
            return false;
        } else if(user.getAmativeness() == -1) {
            AppUtils.showToast(getActivity(), "请选择是否接受异地恋");
            return false;
        } else if(user.getMarriage() == -1) {
            AppUtils.showToast(getActivity(), "请选择婚姻状况");
            return false;
        } else if(user.getOffspring() == -1) {
            AppUtils.showToast(getActivity(), "请选有无子女");
            return false;
        } else {
            return true;
        }
    }

    private boolean isValidWork(String str) {
        int charWidth = AppUtils.getCharWidth(str);
        if(charWidth < 4 || charWidth > 10) {
            return false;
        }
        return Pattern.compile("[\\u4e00-\\u9fa5\\w]+$").matcher(str).matches();
    }

    @Override
    public void onClick(View view) {
        int i;
        switch(view.getId()) {
        case R.id.register_work_layout:
        case R.id.register_work_view:
            // The dialog edits a fresh single-line EditText prefilled with the current work text,
            // not workView itself.
            EditText editText = new EditText(getActivity());
            editText.setSingleLine(true);
            // The watcher gets this dialog's EditText, so the limit applies to what is typed here.
            editText.addTextChangedListener(new MaxLengthTextWatcher(this, editText));
            editText.setText(workView.getText().toString());
            // Valid only because the same text was set just before; the cursor lands at its end.
            editText.setSelection(workView.getText().length());
            new AlertDialog.Builder(getActivity()).setTitle("请输入做过的工作").setIcon(R.drawable.transparent_background).setView(editText).setPositiveButton("确定", new InputConfirmListener(this, editText)).setNegativeButton("取消", new HideKeyboardClickListener(this, editText)).show();
            AppUtils.showSoftKeyboard(getActivity(), editText);
            return;
        case R.id.register_age_limit_layout:
        case R.id.register_age_limit_view:
            // Five visible rows; the adapter lists ageLimitItems in order, so wheel position i is
            // ageLimitItems[i].
            WheelView picker = new WheelView(getActivity());
            picker.setWheelBackground(R.drawable.color_white_bg);
            picker.setVisibleItems(5);
            picker.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), ageLimitItems));
            // Reset before the listener is added so a value left from an earlier dialog is not
            // read back; only a turn made in this dialog sets it.
            ageLimitIndex = -1;
            picker.addChangingListener(new AgeLimitWheelListener(this));
            // Cancel passes a null listener, so it just dismisses the dialog without changing any
            // field.
            new AlertDialog.Builder(getActivity()).setTitle("请选择工作几年").setIcon(R.drawable.transparent_background).setView(picker).setPositiveButton("确定", new AgeLimitConfirmListener(this)).setNegativeButton("取消", null).show();
            // Preselects the item whose label equals the current field text; with no match, such
            // as an empty field, the wheel keeps its default position. There is no break, so with
            // duplicate labels the last match wins.
            for(i = 0; i < ageLimitItems.length; i++) {
                if(ageLimitView.getText().toString().equals(ageLimitItems[i].toString())) {
                    picker.setCurrentItem(i);
                }
            }
            return;
        case R.id.register_income_layout:
        case R.id.register_income_view:
            // Same steps as the age-limit picker, applied to income.
            picker = new WheelView(getActivity());
            picker.setWheelBackground(R.drawable.color_white_bg);
            picker.setVisibleItems(5);
            picker.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), incomeItems));
            incomeIndex = -1;
            picker.addChangingListener(new IncomeWheelListener(this));
            new AlertDialog.Builder(getActivity()).setTitle("请选择年收入").setIcon(R.drawable.transparent_background).setView(picker).setPositiveButton("确定", new IncomeConfirmListener(this)).setNegativeButton("取消", null).show();
            for(i = 0; i < incomeItems.length; i++) {
                if(incomeView.getText().toString().equals(incomeItems[i].toString())) {
                    picker.setCurrentItem(i);
                }
            }
            return;
        case R.id.register_amativeness_layout:
        case R.id.register_amativeness_view:
            // Same steps, applied to amativeness.
            picker = new WheelView(getActivity());
            picker.setWheelBackground(R.drawable.color_white_bg);
            picker.setVisibleItems(5);
            picker.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), amativenessItems));
            amativenessIndex = -1;
            picker.addChangingListener(new AmativenessWheelListener(this));
            new AlertDialog.Builder(getActivity()).setTitle("请选择是否接受异地恋").setIcon(R.drawable.transparent_background).setView(picker).setPositiveButton("确定", new AmativenessConfirmListener(this)).setNegativeButton("取消", null).show();
            for(i = 0; i < amativenessItems.length; i++) {
                if(amativenessView.getText().toString().equals(amativenessItems[i].toString())) {
                    picker.setCurrentItem(i);
                }
            }
            return;
        case R.id.register_marriage_layout:
        case R.id.register_marriage_view:
            // Same steps for marriage; MarriageWheelListener and MarriageConfirmListener complete
            // it.
            picker = new WheelView(getActivity());
            picker.setWheelBackground(R.drawable.color_white_bg);
            picker.setVisibleItems(5);
            picker.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), marriageItems));
            marriageIndex = -1;
            picker.addChangingListener(new MarriageWheelListener(this));
            new AlertDialog.Builder(getActivity()).setTitle("请选择婚姻状况").setIcon(R.drawable.transparent_background).setView(picker).setPositiveButton("确定", new MarriageConfirmListener(this)).setNegativeButton("取消", null).show();
            for(i = 0; i < marriageItems.length; i++) {
                if(marriageView.getText().toString().equals(marriageItems[i].toString())) {
                    picker.setCurrentItem(i);
                }
            }
            return;
        case R.id.register_offspring_layout:
        case R.id.register_offspring_view:
            // Same steps, applied to offspring.
            picker = new WheelView(getActivity());
            picker.setWheelBackground(R.drawable.color_white_bg);
            picker.setVisibleItems(5);
            picker.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), offspringItems));
            offspringIndex = -1;
            picker.addChangingListener(new OffspringWheelListener(this));
            new AlertDialog.Builder(getActivity()).setTitle("请选择是否有孩子").setIcon(R.drawable.transparent_background).setView(picker).setPositiveButton("确定", new OffspringConfirmListener(this)).setNegativeButton("取消", null).show();
            for(i = 0; i < offspringItems.length; i++) {
                if(offspringView.getText().toString().equals(offspringItems[i].toString())) {
                    picker.setCurrentItem(i);
                }
            }
            return;
        // Other ids are ignored.
        default:
            return;
        }
    }
}
