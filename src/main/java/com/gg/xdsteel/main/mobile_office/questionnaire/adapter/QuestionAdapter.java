/*
 * Renders a questionnaire as cards in a RecyclerView and collects the answers. Each question's
 * type picks a card: 1 a free-text field, 2 a group of radio buttons, 3 a row of check boxes, with
 * the options taken from the question's comma-separated data. Binding restores any answer already
 * held on the question. Listeners then write each change back onto the question, so a later bind
 * shows it, and into values, keyed by question id, which callers read through getMap. Check-box
 * picks are also kept per question in selectedItemsByQuestion and joined with commas to form the
 * stored answer.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.QuestionBean;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.ValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<QuestionBean.DataBean> questions;
    /**
     * Answers keyed by question id; each ValueBean carries the question's value id and the answer
     * text. A text answer is removed when its field is emptied, while radio and check-box answers
     * stay once put.
     */
    public Map<Integer, ValueBean> values = new HashMap<>();
    public Context context;
    /**
     * Scratch arrays overwritten on each bind; only the bind that fills them reads them.
     */
    public String[] radioOptions, checkOptions, checkedValues;
    /**
     * One list of ticked option texts per question id. It is created on the first bind, cleared
     * and refilled from the question's value on every bind, and changed in place by that
     * question's check-box listeners.
     */
    public Map<Integer, List<String>> selectedItemsByQuestion = new HashMap<>();

    public QuestionAdapter(Context context, List<QuestionBean.DataBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types other than 1, 2 and 3 map to view type 0.
        if (questions.get(position).getType() == 1) {
            return 1;// 文字题

        } else if (questions.get(position).getType() == 2)
            return 2;//单选题
        else if (questions.get(position).getType() == 3)
            return 3;//多选题
        else
            return 0;
    }

    /**
     * Returns the live map, not a copy, so later edits in the list keep changing what the caller
     * holds.
     */
    public Map<Integer, ValueBean> getMap() {
        return values;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            // A recycled card drops the watcher of the question it showed before, and shows this
            // question's answer, or none.
            textViewHolder.getEdit().removeTextChangedListener(textViewHolder.watcher);
            textViewHolder.getName().setText(questions.get(position).getQuestion());
            textViewHolder.getNum().setText(position + 1 + "");
            // The saved answer is shown before the new watcher is attached, so restoring it fires
            // no change; it is put into values only if the field is not empty.
            if (questions.get(position).getValue() != null) {
                textViewHolder.getEdit().setText(questions.get(position).getValue());
                ValueBean valueBean = new ValueBean();
                //存储所答内容
                valueBean.setId(questions.get(position).getValueId());
                valueBean.setValue(textViewHolder.getEdit().getText().toString().trim());
                if (!TextUtils.isEmpty(textViewHolder.getEdit().getText())) {
                    values.put(questions.get(position).getId(), valueBean);
                }
            } else {
                textViewHolder.getEdit().setText("");
            }
            // Each listener reads the question at the position captured when the card was bound.
            textViewHolder.getEdit().addTextChangedListener(textViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Stores the trimmed text on every change; emptying the field removes the answer
                // from values.
                @Override
                public void afterTextChanged(Editable s) {
                    ValueBean valueBean = new ValueBean();
                    valueBean.setId(questions.get(position).getValueId());
                    valueBean.setValue(textViewHolder.getEdit().getText().toString().trim());
                    questions.get(position).setValue(valueBean.getValue());
                    if (!TextUtils.isEmpty(textViewHolder.getEdit().getText())) {
                        values.put(questions.get(position).getId(), valueBean);
                    } else {
                        values.remove(questions.get(position).getId());
                    }
                }
            });
        } else if (holder instanceof RadioViewHolder) {
            RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
            radioViewHolder.getName().setText(questions.get(position).getQuestion());
            radioViewHolder.getNum().setText(position + 1 + "");
            // Options come from the question's data split on commas, e.g. "Yes,No" gives two
            // buttons with ids 0 and 1.
            radioOptions = questions.get(position).getData().split(",");
            int num = radioOptions.length;
            if (num > 0) {
                // A recycled card holds another question's buttons: they go (listener off, check
                // cleared) and this question's are built, ticking the answer the question keeps.
                radioViewHolder.getGroup().setOnCheckedChangeListener(null);
                radioViewHolder.getGroup().clearCheck();
                    if (radioViewHolder.getGroup() != null) {
                        radioViewHolder.getGroup().removeAllViews();
                        //逐个添加RadioButton
                        for (int i = 0; i < num; i++) {
                            RadioButton radioButton = new RadioButton(context);
                            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                                    RadioGroup.LayoutParams.WRAP_CONTENT,
                                    RadioGroup.LayoutParams.WRAP_CONTENT
                            );
                            lp.setMargins(0, 0, 50, 0);
                            radioButton.setText(radioOptions[i]);
                            // Button ids are option indexes, so they start again from 0 on every
                            // card.
                            radioButton.setId(i);
                            radioViewHolder.getGroup().addView(radioButton, lp);
                            // The group has no listener while buttons are ticked here, so the
                            // restored answer is put into values directly instead of through the
                            // callback.
                            if (questions.get(position).getValue() != null && questions.get(position).getValue().trim().equals(radioButton.getText().toString().trim())) {
                                radioButton.setChecked(true);
                                ValueBean valueBean = new ValueBean();
                                valueBean.setId(questions.get(position).getValueId());
                                valueBean.setValue(radioButton.getText().toString().trim());
                                values.put(questions.get(position).getId(), valueBean);
                            }
                        }
                    }
            }
            radioViewHolder.getGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Reads the checked button's text, so the stored answer is the option text,
                    // not its index.
                    RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
                    ValueBean valueBean = new ValueBean();
                    valueBean.setId(questions.get(position).getValueId());
                    valueBean.setValue(rb.getText().toString().trim());
                    questions.get(position).setValue(valueBean.getValue());
                    values.put(questions.get(position).getId(), valueBean);
                }
            });
            // Type 2 makes getTypeLabel return the single-choice label.
            radioViewHolder.getType().setText(getTypeLabel(questions.get(position).getType()));

        } else if (holder instanceof CheckBoxViewHolder) {

            CheckBoxViewHolder checkBoxViewHolder = (CheckBoxViewHolder) holder;
            if (selectedItemsByQuestion.get(questions.get(position).getId()) == null) {
                selectedItemsByQuestion.put(questions.get(position).getId(), new ArrayList<String>());
            }
            final List<String> selectedItems = selectedItemsByQuestion.get(questions.get(position).getId());
            checkBoxViewHolder.getNum().setText(position + 1 + "");
            checkBoxViewHolder.getName().setText(questions.get(position).getQuestion());
            checkBoxViewHolder.getType().setText(getTypeLabel(questions.get(position).getType()));
            // Options are split on commas, as for radio buttons.
            checkOptions = questions.get(position).getData().split(",");
            int num = checkOptions.length;
            if (num > 0) {
                // As with the buttons: a recycled card's boxes go and this question's are built.
                checkBoxViewHolder.getGroup().removeAllViews();
                // The list is emptied and refilled from the question's value, so earlier ticks
                // come back only through that value.
                selectedItems.clear();
                    //逐个添加CheckBox
                    for (int i = 0; i < num; i++) {
                        CheckBox checkBox = new CheckBox(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        lp.setMargins(0, 0, 50, 0);
                        checkBox.setText(checkOptions[i]);
                        checkBox.setId(i);
                        checkBoxViewHolder.getGroup().addView(checkBox, lp);
                        if (!TextUtils.isEmpty(questions.get(position).getValue())) {
                            // A value containing commas is matched option by option, e.g. "A,C"
                            // against options A, B, C ticks A and C; a value without a comma is
                            // compared whole.
                            if (questions.get(position).getValue().contains(",")) {
                                checkedValues = questions.get(position).getValue().split(",");
                                for (int j = 0; j < checkedValues.length; j++) {
                                    if (questions.get(position).getValue() != null && checkedValues[j].trim().equals(checkBox.getText().toString().trim())) {
                                        checkBox.setChecked(true);
                                        selectedItems.add(checkBox.getText().toString().trim());
                                    }
                                }
                            } else {
                                if (questions.get(position).getValue() != null && questions.get(position).getValue().trim().equals(checkBox.getText().toString().trim())) {
                                    checkBox.setChecked(true);
                                    selectedItems.add(checkBox.getText().toString().trim());
                                }
                            }
                        }
                    }
                    //把勾选的值储存起来
                    ValueBean checkBoxBean = new ValueBean();
                    // Runs whenever at least one option exists, so a question with nothing ticked
                    // still stores an empty string.
                    checkBoxBean.setId(questions.get(position).getValueId());
                    checkBoxBean.setValue(joinWithComma(selectedItems));
                    values.put(questions.get(position).getId(), checkBoxBean);
                // Listeners are attached only after the restored ticks, so restoring fires none of
                // them; each box is found by its index id.
                for (int i = 0; i < num; i++) {
                    CheckBox checkBox = checkBoxViewHolder.getGroup().findViewById(i);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // A tick appends to the list, so the joined answer follows tick order,
                            // e.g. ticking C then A stores "C,A"; unticking removes the first
                            // equal text.
                            if (isChecked) {
                                selectedItems.add(checkBox.getText().toString().trim());
                            } else {
                                selectedItems.remove(checkBox.getText().toString().trim());
                            }
                            ValueBean checkBoxBean1 = new ValueBean();
                            checkBoxBean1.setId(questions.get(position).getValueId());
                            checkBoxBean1.setValue(joinWithComma(selectedItems));
                            questions.get(position).setValue(checkBoxBean1.getValue());
                            values.put(questions.get(position).getId(), checkBoxBean1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Joins in list order with no spaces: [A, B] gives "A,B", an empty list gives "" and null
     * gives null.
     */
    public static String joinWithComma(List<String> items) {
        if (items == null) return null;
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String item : items) {
            if (!first) builder.append(",");
            else first = false;
            builder.append(item);
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 builds the text card, 2 the radio card, 3 the
        // check-box card.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.text_box_item, parent, false);
            return new TextViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.radio_button_item, parent, false);
            return new RadioViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.check_box_item, parent, false);
            return new CheckBoxViewHolder(view);
        }
        return null;
    }

    public final String getTypeLabel(int type) {
        // Any type other than 2 gets the multiple-choice label; only the radio and check-box cards
        // call this.
        return type == 2 ? "单选" : "多选";
    }

    /**
     * Holds the text card's views and the watcher currently attached to its field.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, numView;
        public EditText edit;
        /**
         * Replaced on each bind, so the next bind can detach it before attaching a new one.
         */
        public TextWatcher watcher;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.question_num);
            nameView = itemView.findViewById(R.id.question_name);
            edit = itemView.findViewById(R.id.question_edit);
        }

        public TextView getName() {
            return nameView;
        }

        public TextView getNum() {
            return numView;
        }

        public EditText getEdit() {
            return edit;
        }
    }

    /**
     * Holds the radio card's views; the group's buttons are rebuilt on every bind.
     */
    public class RadioViewHolder extends RecyclerView.ViewHolder {
        public RadioGroup group;
        public TextView nameView, numView, typeView;

        public RadioViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.radio_name);
            group = itemView.findViewById(R.id.radio_group);
            numView = itemView.findViewById(R.id.radio_num);
            typeView = itemView.findViewById(R.id.radio_type);
        }

        public TextView getName() {
            return nameView;
        }

        public TextView getNum() {
            return numView;
        }

        public RadioGroup getGroup() {
            return group;
        }

        public TextView getType() {
            return typeView;
        }
    }

    public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container the check boxes are added to; its children are replaced on every bind.
         */
        public LinearLayout group;
        public TextView nameView, numView, typeView;

        public CheckBoxViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.check_name);
            numView = itemView.findViewById(R.id.check_num);
            typeView = itemView.findViewById(R.id.check_type);
            group = itemView.findViewById(R.id.check_group);
        }

        public TextView getName() {
            return nameView;
        }

        public TextView getType() {
            return typeView;
        }

        public LinearLayout getGroup() {
            return group;
        }

        public TextView getNum() {
            return numView;
        }
    }
}
