/*
 * Keeps a stack of records for live activities, fed by the Application lifecycle callbacks once
 * register is called. onActivityCreated pushes a record whose description is the activity's
 * toString, and onActivityDestroyed removes the first record with the same description. On that
 * stack sit helpers that read the top activity, find an activity's depth, and finish activities by
 * class, by count from the top, above a given record, or all at once. The finishing helpers pop
 * records themselves, so the later destroy callback usually finds no match.
 */
package com.syvilor.common.util.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理 保存Activity 对象
 */

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * 实现自己的单例模式
     */
    private static class ActivityStackManagerHolder {

        /**
         * The holder class is initialised on the first getInstance call, and the JVM runs that
         * initialisation once.
         */
        static ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    public static ActivityStackManager getInstance() {
        return ActivityStackManagerHolder.INSTANCE;
    }

    private Stack<ActivityRecord>    activityStack = new Stack<ActivityRecord>();

    private ActivityStackManager() {
    }

    private ActivityRecord createRecord(Activity activity) {
        // Records are matched by this string in removeRecord and finishActivitiesAbove, so it must
        // be produced the same way at push and at destroy time.
        String className = activity.toString();
        ActivityRecord record = new ActivityRecord(className, activity);
        return record;
    }


    /**
     * 添加指定的 Activity
     */
    public void push(ActivityRecord record) {
        activityStack.add(record);
    }

    /**
     * pop指定的 Activity
     */
    public void popAndFinish(Activity activity) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // Acts only when the given activity is the top record; any other activity is ignored.
        ActivityRecord recordout = activityStack.peek();
        if(recordout == null) {
            return;
        }
        if(activity == recordout.activity) {
            activityStack.remove(recordout);
            // Removing and pushing the same record leaves it on top. The record stays until
            // onActivityDestroyed removes it by description.
            recordout = activityStack.push(recordout);
            recordout.activity.finish();
        }
    }

    /**
     * 结束指定类名下的所有 Activity
     */
    public void finishActivitiesOfClass(Class<? extends Activity> cls) {
        if (null == cls) {
            return;
        }
        // iterator.remove is used so entries can be dropped during the walk. Matching is by exact
        // class, so subclasses of cls are not finished.
        Iterator<ActivityRecord>    iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            ActivityRecord record = iterator.next();
            if (record == null) {
                continue;
            }

            Activity activity = record.activity;
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 获得当前 Activity
     */
    public Activity getTopActivity() {

        if(activityStack.isEmpty()) {
            return null;
        }

        return activityStack.peek().activity;
    }

    /**
     * 是否位于当前任务栈顶
     */
    public boolean isActivityTop(Activity activity) {
        // Asks the system's running-task list, not this stack, and compares fully qualified class
        // names, so any instance of the same class on top counts.
        if (activity == null || TextUtils.isEmpty(activity.getLocalClassName())) {
            return false;
        }
        String className = activity.getClass().getName();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = null;
        if (am != null) {
            taskInfos = am.getRunningTasks(1);
        }
        if (taskInfos != null && taskInfos.size() > 0) {
            //获取当前显示的Activity
            ComponentName componentName = taskInfos.get(0).topActivity;
            return className.equals(componentName.getClassName());
        } else {
            return false;
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivities() {
        while(!activityStack.isEmpty()) {
            ActivityRecord record = activityStack.pop();
            Activity       activity = record.activity;
            activity.finish();
        }
    }

    /**
     * 结束指定数量 Activity
     */
    public boolean finishTopActivities(int numValue) {
        // A negative count is used by its size and clamped to the stack: stack size 3 with
        // numValue -5 becomes 5, then 3, finishing all three.
        int num = Math.abs(numValue);
        //如果要求结束的Activity的数量比栈中存在的要大
        num = num>activityStack.size()?activityStack.size():num;
        for (int i = 0; i<num;i++) {
            if(activityStack.isEmpty()) {
                continue;
            }
            ActivityRecord record = activityStack.pop();
            // A null record or activity still uses up one of the count without finishing anything.
            if(record==null||record.activity==null) {
                continue;
            }
            record.activity.finish();
        }
        // After popping, a top record whose activity is null is dropped as well. The method
        // returns true in every case.
        if(!activityStack.isEmpty()) {
            ActivityRecord record = activityStack.peek();
            if(record!=null&&record.activity==null) {
                activityStack.pop();
            }
        }
        return true;
    }

    /**
     * 从栈顶向下查找描述与 target 相同的记录，并结束其上方的所有 Activity。若栈中没有此记录，则不处理。
     */
    public boolean finishActivitiesAbove(String target) {
        // 是否已经在栈中找到目标记录
        boolean done = false;
        // Scans from the top. Example: bottom to top [A, B, C, D] with target equal to B's
        // description: D and C give num 2, B matches, and D and C are finished, leaving B on top.
        // If no record matches, done stays false and the && skips finishTopActivities, so nothing
        // is finished.
        int i = activityStack.size() - 1;
        int num = 0;
        while(i>=0) {
          if(!StringUtils.isEqual(target, activityStack.get(i).description)) {
              num++;
              i--;
          } else {
              done = true;
              break;
          }
        }
        return done && finishTopActivities(num);
    }

    /**
     * 注册 Application 级别的 Activity 生命周期监听
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 移除选中 Activity 记录
     */
    public boolean removeRecord(ActivityRecord record) {
        // Returns true whenever the stack is non-empty, even if no record matched.
        if(record==null||activityStack == null || activityStack.isEmpty()) {
            return false;
        }
        Iterator<ActivityRecord> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            ActivityRecord tmpRecord = iterator.next();
            if(record.description.equals(tmpRecord.description)) {
                // Removing through the stack, not the iterator, makes the iterator fail-fast; the
                // break right after is what keeps it from being advanced again. Only the first
                // match from the bottom is removed.
                activityStack.remove(tmpRecord);
                break;
            }
        }

        return true;
    }

    public int getActivityPosition(Activity activity) {
        // 与 Stack.search 一致：栈顶为 1，未找到返回 -1
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Example: in a stack of three, the record at index 2 gives 1 and the one at index 0
            // gives 3.
            ActivityRecord record = activityStack.get(i);
            if (record != null && record.activity == activity) {
                return activityStack.size() - i;
            }
        }
        return -1;
    }

    /**
     * 取消注册 Application 级别的 Activity 生命周期监听
     */
    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //把当前Activity 添加到堆栈
        push(createRecord(activity));
        LogUtil.log("ActivityStackManager-->" + activity.toString() + " is Created");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A fresh record is built only to carry the description that removeRecord compares.
        boolean removeSuccess = removeRecord(createRecord(activity));
        LogUtil.log("ActivityStackManager-->" + " removeSuccess=" + removeSuccess+ activity.toString() + " is Destroyed");
    }

    /**
     * Holds a strong reference to the activity, so the activity stays reachable while its record
     * is on the stack.
     */
    public static class ActivityRecord {

        private String   description;
        private Activity activity;

        public ActivityRecord(String description, Activity activity) {
            this.description = description;
            this.activity = activity;
        }

    }
}
