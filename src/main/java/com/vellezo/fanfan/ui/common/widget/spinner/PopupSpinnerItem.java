/*
 * Label-and-value pair for one popup spinner row. The buildItem factories make rows from
 * IStringResourceAble values, labelled by the resource string they name, or from plain strings
 * that serve as both label and value. rest keeps a current choice only if the offered rows still
 * hold it.
 */
package com.vellezo.fanfan.ui.common.widget.spinner;

import android.content.Context;

import com.vellezo.fanfan.domain.common.IStringResourceAble;
import com.vellezo.fanfan.util.CollectionUtil;
import com.vellezo.fanfan.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PopupSpinnerItem<E> {
    private String text;
    private E value;

    public PopupSpinnerItem(String text, E value) {
        this.text = text;
        this.value = value;
    }

    /**
     * Equality compares only the values through ObjectUtil.equals, so two rows with different
     * labels but the same value are equal. The adapter highlight and rest both rely on this.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o != null) {
            PopupSpinnerItem popupSpinnerItem = (PopupSpinnerItem) o;
            equal = ObjectUtil.equals(popupSpinnerItem.getValue(), value);
        }
        return equal;
    }
    
    @Override
    public int hashCode() {
    	return ObjectUtil.hashCode(value, super.hashCode());
    }

    public String getText() {
        return text;
    }

    public E getValue() {
        return value;
    }

    /**
     * Returns defaultValue when value is null, when the collection is empty, or when no row in it
     * equals value. For example, value "B" against rows "A" and "C" yields defaultValue.
     */
    public static <E> PopupSpinnerItem<E> rest(PopupSpinnerItem<E> value, Collection<PopupSpinnerItem<E>> popupSpinnerItemCollection, PopupSpinnerItem<E> defaultValue) {
        if (value == null || CollectionUtil.isEmpty(popupSpinnerItemCollection) || !popupSpinnerItemCollection.contains(value)) {
            value = defaultValue;
        }
        return value;
    }

    public static <E extends IStringResourceAble> List<PopupSpinnerItem<E>> buildItem(Context context, List<E> list) {
        List<PopupSpinnerItem<E>> itemList = new ArrayList<PopupSpinnerItem<E>>();
        for (E e : list) {
            itemList.add(buildItem(context, e));
        }
        return itemList;
    }

    public static List<PopupSpinnerItem<String>> buildItem(List<String> list) {
        List<PopupSpinnerItem<String>> itemList = new ArrayList<PopupSpinnerItem<String>>();
        for (String s : list) {
            itemList.add(buildItem(s));
        }
        return itemList;
    }

    public static <E extends IStringResourceAble> PopupSpinnerItem<E> buildItem(Context context, E e) {
        return new PopupSpinnerItem<E>(context.getString(e.getStringResId()), e);
    }

    public static PopupSpinnerItem<String> buildItem(String s) {
        return new PopupSpinnerItem<String>(s, s);
    }

}
