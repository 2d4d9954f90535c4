/*
 * Lets callers change a TextInputLayout's default hint color at runtime through reflection. Each
 * constructor resolves two members once: the superclass's private defaultHintTextColor field and a
 * declared updateLabelState(boolean) method. setDefaultColor writes a ColorStateList into that
 * field and then invokes updateLabelState(false) so the label is redrawn with the new color. Every
 * reflection or resource error is caught and ignored, so a member that was not found only makes
 * the call do nothing.
 */
package com.ixlavel.trust.base.view.input;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * describe:设置TextInputLayout默认的字体颜色.利用反射修改默认颜色(解决 改变了hint颜色，TextView颜色也一起被替换掉的问题)
 */
public class ExTextInputLayout extends TextInputLayout {

    //默认的颜色变量
    private Field defaultHintColorField;
    private Method updateLabelStateMethod;
    /**
     * Reused argument array, so every refresh passes false to updateLabelState.
     */
    private Object[] updateLabelStateArgs = {false};

    public ExTextInputLayout(Context context) {
        super(context);
        initReflection();
    }

    public ExTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReflection();
    }

    public ExTextInputLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initReflection();
    }


    /**
     * 从当前类开始向上递归查找声明的方法
     * @param methodName 方法名称
     * @param parameterTypes 参数类型
     * @return 找到的方法，找不到时返回null
     */
    private Method findDeclaredMethod(String methodName, Class<?>... parameterTypes) {
        // 获得当前 Class 对象
        Class<?> clazz = this.getClass();
        // 向上遍历，直到基类为 Object
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            // getDeclaredMethod only sees members declared by that exact class. A failed lookup is
            // ignored and the loop moves one superclass up.
            try {
                Method method = null;
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }
        // Null when no class below Object declares the method.
        return null;
    }

    /**
     * 获取父类的私有字段
     * @param instance 类的实例
     * @param fieldName 字段名称
     * @return 父类的字段
     */
    public static Field findField(Object instance, String fieldName) {
        final Class<?> clazz = instance.getClass();
        Field field = null;
        try {
            // Looks exactly one level up from the runtime class. For a subclass of
            // ExTextInputLayout it would search ExTextInputLayout itself rather than
            // TextInputLayout.
            field = clazz.getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (Exception e) {

        }
        // Null when the lookup failed; setDefaultColor then hits an exception that it catches.
        return field;
    }

    /**
     * 初始化反射相关
     */
    private void initReflection() {
        // 反射：获取 TextInputLayout的 defaultHintTextColor 字段
        this.defaultHintColorField = findField(this, "defaultHintTextColor");
        // The search starts from the runtime class and climbs, so the method is found wherever it
        // is declared in the hierarchy.
        this.updateLabelStateMethod = findDeclaredMethod("updateLabelState", boolean.class);
    }


    /**
     * 利用反射调用 TextInputLayout 的 updateLabelState 方法，让它重新刷新视图，
     * 从而使修改后的 hint 字体颜色生效
     *
     * @param args updateLabelState 方法的参数
     */
    private void invokeUpdateLabelState(Object[] args) {
        try {
            if (updateLabelStateMethod != null) {
                // Needed because the target is not public; without it invoke throws and the
                // refresh is silently skipped.
                updateLabelStateMethod.setAccessible(true);
                updateLabelStateMethod.invoke(ExTextInputLayout.this, args);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置默认的hint字体颜色
     *
     * @param colorId 颜色资源id
     */
    public void setDefaultColor(int colorId) {
        // An unknown colorId makes getColorStateList throw, which is caught, so neither the field
        // nor the label changes.
        try {
            // 修改 TextInputLayout 的 defaultHintTextColor 值
            defaultHintColorField.set(this, getResources().getColorStateList(colorId));
            // 利用updateLabelState方法，使修改的 defaultHintTextColor 生效
            invokeUpdateLabelState(updateLabelStateArgs);
        } catch (Exception e) {
        }
    }
}
