/*
 * Builds a panel of linked NumberPickerView columns from cascading string data. Callers first
 * register groups of one to three levels with the add methods. These store each group in wheelData
 * and count its columns against maxWheels. Callers may also preset start positions with
 * setCurrentIndexes. createView then inflates the pickers for each group, choosing each dependent
 * level's list from the saved indexes. Listeners on a group's first and second columns refill the
 * columns after them when the selection changes, and the get methods read the pickers back in
 * column order once createView has run.
 */
package com.renvonia.common.panel.holder.wheel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.renvonia.common.panel.R;
import com.renvonia.common.panel.view.PanelHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮 PanelHolder
 */
public class WheelHolder implements PanelHolder {
    /**
     * The layout inflated by createView; every picker is added to it and getView returns it, so it
     * is null until createView runs.
     */
    private ViewGroup container;

    /**
     * One inner list per group built, holding its pickers in column order; listeners find a
     * group's dependent columns here by group index, and columnOffset sums the inner sizes.
     */
    private List<List<NumberPickerView>> wheelViews;
    /**
     * Cap on the total number of columns the add methods accept; setMaxWheels also resizes
     * currentIndexes to it.
     */
    private int maxWheels = 4;
    /**
     * Total columns requested by the add methods: 1, 2 or 3 per group. It sizes the arrays from
     * getCurrentValues and getCurrentContents and is checked by setCurrentIndexes.
     */
    private int wheelCount = 0;
    /**
     * Key under which each picker stores the index its listener uses to find its group.
     */
    private int wheelTagId = R.id.tag_wheel_view;

    /*
     * 每个List保存滚轮每级的信息，如 wheelData[0] 保存第一个滚轮的信息，wheelData[0][0] 保存第一级的信息，
     * wheelData[0][1] 保存第二级的信息。
     * wheelData.get(index) = data, data.size() = level, data.get(1) = level2
     * data.get(level) = content
     */
    private List<Object> wheelData = new ArrayList<>();

    // 滚轮索引存储
    private int[] currentIndexes = new int[maxWheels];

    /**
     * Builds the columns of group index. The first column is always added; the second and third
     * only when their array is non-null and non-empty. Start positions come from
     * currentIndexes[column + level], where column counts the columns already built, so the array
     * must reach that slot for every column built.
     */
    private void addWheelColumns(LayoutInflater inflater, final int index, final String[] first, final String[] second, final String[] third) {
        List<NumberPickerView> columnViews = new ArrayList<>();
        // Computed before this group's list joins wheelViews at the end, so it counts only earlier
        // groups' columns and is the slot of this group's first column in currentIndexes.
        final int column = columnOffset();

        NumberPickerView pickerView;

        // Each picker is inflated from the same item layout, with the container passed only for
        // layout parameters, and is then added by hand.
        pickerView = (NumberPickerView) inflater.inflate(R.layout.panel_holder_view_wheel_item, container, false);
        pickerView.setDisplayedValues(first);
        pickerView.setMinValue(0);
        pickerView.setMaxValue(first.length - 1);
        // A saved index past the end falls back to 0; for example, with three entries a saved 3
        // gives 3 + 1 > 3, and the picker starts at the first entry.
        if (currentIndexes[column] + 1 > first.length) {
            pickerView.setValue(0);
        } else {
            pickerView.setValue(currentIndexes[column]);
        }
        // The first column is tagged with the group index itself, so its listener can read
        // wheelData and wheelViews at that index directly.
        pickerView.setTag(wheelTagId, index);
        pickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                int wheelIndex = (int) picker.getTag(wheelTagId);
                List data = (List) wheelData.get(wheelIndex);
                // A single-level group has no later column to refill.
                if (data.size() <= 1) return;
                int valueIndex = newVal;
                if (data.size() >= 2) {
                    NumberPickerView pv = wheelViews.get(wheelIndex).get(1);
                    String[] dv;
                    // The type of the first level tells which form the group was added in: nested
                    // arrays from the addArray methods or nested lists from the others.
                    if (data.get(0) instanceof String[]) {
                        String[][] level2 = (String[][]) data.get(1);
                        // The new first-column value picks the matching second-level row; if that
                        // row does not exist, row 0 is shown. For example, value 4 with three rows
                        // shows level2[0].
                        if (level2.length >= valueIndex + 1) {
                            dv = level2[valueIndex];
                        } else {
                            dv = level2[0];
                        }
                    } else {
                        List level2 = (List) data.get(1);
                        List<String> listDv;
                        if (level2.size() >= valueIndex + 1) {
                            listDv = (List<String>) level2.get(valueIndex);
                        } else {
                            listDv = (List<String>) level2.get(0);
                        }
                        // The List form is converted to an array because the picker is given
                        // String[].
                        dv = listDv.toArray(new String[listDv.size()]);
                    }
                    pv.updateDisplayedValues(dv, true);
                    // The maximum follows the new list's length, since the old range belonged to
                    // the previous list.
                    pv.setMaxValue(dv.length - 1);
                }

                // In a three-level group the third column is refilled as well.
                if (data.size() == 3) {
                    NumberPickerView pv = wheelViews.get(wheelIndex).get(2);
                    String[] dv;
                    if (data.get(0) instanceof String[]) {
                        String[][][] level3 = (String[][][]) data.get(2);
                        if (level3.length >= valueIndex + 1) {
                            // The third column shows the third-level list of the first entry in
                            // the new second-level row, not one tied to the second column's
                            // current value.
                            dv = level3[valueIndex][0];
                        } else {
                            dv = level3[0][0];
                        }
                    } else {
                        List level3 = (List) data.get(2);
                        List<String> listDv;
                        if (level3.size() >= valueIndex + 1) {
                            listDv = (List<String>) ((List) level3.get(valueIndex)).get(0);
                        } else {
                            listDv = (List<String>) ((List) level3.get(0)).get(0);
                        }
                        dv = listDv.toArray(new String[listDv.size()]);
                    }
                    pv.updateDisplayedValues(dv, true);
                    pv.setMaxValue(dv.length - 1);
                }
            }
        });
        container.addView(pickerView);
        columnViews.add(pickerView);

        if (second != null && second.length > 0) {
            pickerView = (NumberPickerView) inflater.inflate(R.layout.panel_holder_view_wheel_item, container, false);
            pickerView.setDisplayedValues(second);
            pickerView.setMinValue(0);
            pickerView.setMaxValue(second.length - 1);
            // The second column's start position is slot column + 1, with the same fallback to 0
            // when it is past the end.
            if (currentIndexes[column + 1] + 1 > second.length) {
                pickerView.setValue(0);
            } else {
                pickerView.setValue(currentIndexes[column + 1]);
            }
            // Tagged with the group index plus one, which the listener below subtracts again to
            // reach the group's data and pickers.
            pickerView.setTag(wheelTagId, index + 1);
            pickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
                @Override
                public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                    int wheelIndex = (int) picker.getTag(wheelTagId);
                    List data = (List) wheelData.get(wheelIndex - 1);
                    // Only a three-level group has a third column to refill.
                    if (data.size() <= 2) return;
                    NumberPickerView pv = wheelViews.get(wheelIndex - 1).get(2);
                    NumberPickerView sv = wheelViews.get(wheelIndex - 1).get(0);
                    // The first column's current value selects which block of third-level lists
                    // applies.
                    int firstDv = sv.getValue();
                    String[] dv;
                    if (data.get(0) instanceof String[]) {
                        String[][][] level3 = (String[][][]) data.get(2);
                        // Only the second-level index is bounds-checked here; past the end, the
                        // first list in the block is used. For example, newVal 5 in a block of two
                        // lists shows level3[firstDv][0].
                        if (level3[firstDv].length >= newVal + 1) {
                            dv = level3[firstDv][newVal];
                        } else {
                            dv = level3[firstDv][0];
                        }
                    } else {
                        List level3 = (List) data.get(2);
                        List<String> listDv;
                        if (((List) level3.get(firstDv)).size() >= newVal + 1) {
                            listDv = (List<String>) ((List) level3.get(firstDv)).get(newVal);
                        } else {
                            listDv = (List<String>) ((List) level3.get(firstDv)).get(0);
                        }
                        dv = listDv.toArray(new String[listDv.size()]);
                    }
                    pv.updateDisplayedValues(dv, true);
                    pv.setMaxValue(dv.length - 1);
                }
            });

            container.addView(pickerView);
            columnViews.add(pickerView);
        }

        if (third != null && third.length > 0) {
            pickerView = (NumberPickerView) inflater.inflate(R.layout.panel_holder_view_wheel_item, container, false);
            pickerView.setDisplayedValues(third);
            pickerView.setMinValue(0);
            pickerView.setMaxValue(third.length - 1);
            if (currentIndexes[column + 2] + 1 > third.length) {
                pickerView.setValue(0);
            } else {
                pickerView.setValue(currentIndexes[column + 2]);
            }
            // The third column gets a tag but no listener, since no column depends on it.
            pickerView.setTag(wheelTagId, index + 2);
            container.addView(pickerView);
            columnViews.add(pickerView);
        }

        // Added only after all columns are built, which keeps this group out of its own column
        // offset and lets the next group's offset count these columns.
        wheelViews.add(columnViews);
    }

    /**
     * Returns how many columns earlier groups built; for example, groups with two columns and one
     * column give 3, the currentIndexes slot where the next group begins.
     */
    private int columnOffset() {
        int offset = 0;
        for (List<NumberPickerView> views : wheelViews) {
            offset += views.size();
        }
        return offset;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The inflated layout, not the container passed in, becomes this.container; the parent is
        // passed only for layout parameters, and false leaves attaching to the caller.
        this.container = (ViewGroup) inflater.inflate(R.layout.panel_holder_view_wheel, container, false);

        // A fresh list on each call, so calling createView again rebuilds every picker and
        // columnOffset starts from 0.
        wheelViews = new ArrayList<>();

        for (int i = 0; i < wheelData.size(); i++) {
            List wFirst = (List) wheelData.get(i);
            // A group with no levels builds no columns.
            if (wFirst.size() == 0) continue;
            // The currentIndexes slot of this group's first column, used below to pick the
            // dependent lists that match the saved positions.
            final int column = columnOffset();
            // Only the first level is tested, so all of a group's levels are read in the same
            // form; a null first level fails the test and is read as a List.
            final boolean isStringArray = wFirst.get(0) instanceof String[];
            String[] first = null;
            String[] second = null;
            String[] third = null;

            for (int j = 0; j < wFirst.size(); j++) {
                if (j == 0) {
                    // level 1
                    if (isStringArray) {
                        first = (String[]) wFirst.get(j);
                    } else {
                        List<String> wFirst1 = (List<String>) wFirst.get(j);
                        first = wFirst1.toArray(new String[wFirst1.size()]);
                    }
                } else if (j == 1) {
                    // level 2
                    if (isStringArray) {
                        String[][] wSecond = (String[][]) wFirst.get(j);
                        // With an empty second level, continue leaves second null, so
                        // addWheelColumns builds no second column for this group.
                        if (wSecond.length == 0) continue;
                        // The second-level list follows the saved first-level index. For example,
                        // currentIndexes[column] = 2 selects wSecond[2]; an out-of-range index selects
                        // wSecond[0].
                        if (wSecond.length >= currentIndexes[column] + 1) {
                            second = wSecond[currentIndexes[column]];
                        } else {
                            second = wSecond[0];
                        }
                    } else {
                        List<List<String>> wSecond = (List<List<String>>) wFirst.get(j);
                        if (wSecond.size() == 0) continue;
                        List<String> Second1;
                        // Same rule as the array form: an out-of-range saved index selects the
                        // first list.
                        if (wSecond.size() >= currentIndexes[column] + 1) {
                            Second1 = wSecond.get(currentIndexes[column]);
                        } else {
                            Second1 = wSecond.get(0);
                        }
                        second = Second1.toArray(new String[Second1.size()]);
                    }
                } else if (j == 2) {
                    // level 3
                    if (isStringArray) {
                        String[][][] wThird = (String[][][]) wFirst.get(j);
                        // An empty third level, or an empty first block, leaves third null, and no
                        // third column is built.
                        if (wThird.length == 0 || wThird[0].length == 0) continue;
                        if (wThird.length >= currentIndexes[column] + 1) {
                            // The saved second-level index is currentIndexes[column + 1], and its bound
                            // is checked against the selected row.
                            if (wThird[currentIndexes[column]].length >= currentIndexes[column + 1] + 1) {
                                third = wThird[currentIndexes[column]][currentIndexes[column + 1]];
                            } else {
                                third = wThird[currentIndexes[column]][0];
                            }
                        } else {
                            // When the saved first-level index is out of range, both indexes fall
                            // back to 0.
                            third = wThird[0][0];
                        }
                    } else {
                        List<List<List<String>>> wThird = (List<List<List<String>>>) wFirst.get(j);
                        // Same emptiness checks as the array form.
                        if (wThird.size() == 0 || wThird.get(0).size() == 0) continue;
                        List<String> wThird1;
                        if (wThird.size() >= currentIndexes[column] + 1) {
                            if (wThird.get(currentIndexes[column]).size() >= currentIndexes[column + 1] + 1) {
                                wThird1 = wThird.get(currentIndexes[column]).get(currentIndexes[column + 1]);
                            } else {
                                wThird1 = wThird.get(currentIndexes[column]).get(0);
                            }
                        } else {
                            wThird1 = wThird.get(0).get(0);
                        }
                        third = wThird1.toArray(new String[wThird1.size()]);
                    }
                }
            }

            // Passes the group index i, so tags are offset per group; currentIndexes slots follow
            // the columns already built.
            addWheelColumns(inflater, i, first, second, third);
        }

        return this.container;
    }

    /**
     * Adds a single-level group. The check adds the new level count to the number of columns
     * already present; if that exceeds maxWheels, the call does nothing.
     */
    public void addWheel(@Nullable List<String> aNamesFirst) {
        if (wheelCount + 1 > maxWheels) return;
        // The raw List lets each group hold levels of different types and depths, stored in order
        // first, second, third.
        List pushList = new ArrayList<>();
        pushList.add(aNamesFirst);
        wheelData.add(pushList);
        // Counts columns, not groups.
        wheelCount += 1;
    }

    public void addWheelPair(@Nullable List<String> aNamesFirst, @Nullable List<List<String>> aNamesAll) {
        // Rejected calls leave wheelData and wheelCount unchanged and raise no error. For example,
        // with the default cap of 4 and three columns already added, a pair would need 5 and is
        // dropped.
        if (wheelCount + 2 > maxWheels) return;
        List pushList = new ArrayList<>();
        pushList.add(aNamesFirst);
        pushList.add(aNamesAll);
        wheelData.add(pushList);
        wheelCount += 2;
    }

    public void addWheelTriple(@Nullable List<String> aNamesFirst, @Nullable List<List<String>> aNamesSecond, @Nullable List<List<List<String>>> aNamesAll) {
        // A triple fits only while at most maxWheels - 3 columns are taken.
        if (wheelCount + 3 > maxWheels) return;
        List pushList = new ArrayList<>();
        pushList.add(aNamesFirst);
        pushList.add(aNamesSecond);
        pushList.add(aNamesAll);
        wheelData.add(pushList);
        wheelCount += 3;
    }

    /**
     * Same as addWheel, but the level is an array, which makes createView and the listeners use
     * the array branches for this group.
     */
    public void addArrayWheel(@Nullable String[] aNamesFirst) {
        if (wheelCount + 1 > maxWheels) return;
        List pushList = new ArrayList<>();
        pushList.add(aNamesFirst);
        wheelData.add(pushList);
        wheelCount += 1;
    }

    public void addArrayWheelPair(@Nullable String[] aNamesFirst, @Nullable String[][] aNamesAll) {
        if (wheelCount + 2 > maxWheels) return;
        List pushList = new ArrayList<>();
        pushList.add(aNamesFirst);
        pushList.add(aNamesAll);
        wheelData.add(pushList);
        wheelCount += 2;
    }

    public void addArrayWheelTriple(@Nullable String[] aNamesFirst, @Nullable String[][] aNamesSecond, @Nullable String[][][] aNamesAll) {
        if (wheelCount + 3 > maxWheels) return;
        List pushList = new ArrayList<>();
        pushList.add(aNamesFirst);
        pushList.add(aNamesSecond);
        pushList.add(aNamesAll);
        wheelData.add(pushList);
        wheelCount += 3;
    }

    public void clear() {
        // Only the data and count are reset; currentIndexes and any built pickers stay until the
        // next setCurrentIndexes, setMaxWheels or createView.
        wheelCount = 0;
        wheelData.clear();
    }

    @Override
    public View getView() {
        // Null until createView has run.
        return container;
    }

    /**
     * 获取当前滚轮值
     *
     * @return 滚轮值
     */
    public int[] getCurrentValues() {
        // Only valid after createView, since wheelViews is assigned there. Each value goes to the
        // next slot in column order.
        int[] result = new int[wheelCount];
        // Running position in the result across all groups' columns.
        int k = 0;
        for (int i = 0; i < wheelViews.size(); i++) {
            for (int j = 0; j < wheelViews.get(i).size(); j++) {
                result[k++] = wheelViews.get(i).get(j).getValue();
            }
        }
        return result;
    }

    /**
     * 获取当前滚轮内容
     *
     * @return 滚轮内容
     */
    public String[] getCurrentContents() {
        // Same walk as getCurrentValues, reading each picker's displayed string instead of its
        // index; slots beyond the columns actually built stay null.
        String[] result = new String[wheelCount];
        int k = 0;
        for (int i = 0; i < wheelViews.size(); i++) {
            for (int j = 0; j < wheelViews.get(i).size(); j++) {
                result[k++] = wheelViews.get(i).get(j).getContentByCurrValue();
            }
        }
        return result;
    }

    /**
     * 设置滚轮的索引
     * 只能在滚轮未创建视图前使用
     *
     * @param indexes 各个滚轮的索引
     */
    public void setCurrentIndexes(int... indexes) {
        // The array must cover every column counted so far; for example, with wheelCount 3,
        // passing two indexes throws. Columns added after this call are not checked against its
        // length.
        if (wheelCount <= indexes.length) {
            // The caller's array is kept, not copied, so later writes to it change the start
            // positions createView uses.
            currentIndexes = indexes;
        } else {
            throw new IllegalArgumentException("current wheel count = " + wheelCount +
                    ", set current index count = " + indexes.length);
        }
    }

    /**
     * 设置滚轮的数量（默认最大显示4个滚轮）
     * 会重置索引，只能在滚轮未创建视图前使用
     *
     * @param maxWheels 滚轮最大数量
     */
    public void setMaxWheels(int maxWheels) {
        this.maxWheels = maxWheels;
        // Any indexes set before are replaced by zeros, so this must come before
        // setCurrentIndexes; wheelCount and groups already added are not rechecked against the new
        // cap.
        currentIndexes = new int[maxWheels];
    }
}
