/*
 * Keeps the scheduler's tasks in lists keyed by group name and shares the executor's priority
 * queue. TaskScheduler calls it from its handler thread to add, find and remove tasks and to pick
 * a group when a slot frees up. It also applies priority and cancel actions, which go back to the
 * scheduler through runTask and postCancel. A group's list is dropped from the map once its last
 * task is removed.
 */
package com.syvilor.common.taskscheduler.task;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class TaskGroups {
    final BlockingQueue<Runnable> queue;
    private TaskScheduler owner;
    final Map<String, List<AbstractTask<?>>> groupTasks;

    TaskGroups(TaskScheduler scheduler, BlockingQueue<Runnable> blockingQueue) {
        this.owner = scheduler;
        this.groupTasks = new ConcurrentHashMap();
        this.queue = blockingQueue;
    }

    public void addToGroup(AbstractTask<?> abstractTask) {
        getOrCreateGroup(abstractTask.getGroupName()).add(abstractTask);
    }

    /**
     * Only a task with status 2 (submitted) that is still in the queue is moved.
     * PriorityBlockingQueue fixes an element's position when it is inserted, so the task is
     * removed, given the new priority and queued again through runTask. The queue's remove matches
     * by equals, that is by class, task name and group name.
     */
    public void requeueWithPriority(AbstractTask<?> abstractTask, int newPriority) {
        if (!this.queue.isEmpty()) {
            if (abstractTask.status == 2) {
                if (this.queue.remove(abstractTask)) {
                    abstractTask.priority = newPriority;
                    this.owner.runTask(abstractTask);
                }
            }
        }
    }

    /**
     * Action 0 raises each matching task's priority by one unless it is already 256, action 1
     * lowers it by one, and action 2 posts a cancel for it. A null taskName matches every task in
     * the group. For example, action 0 on a queued task at 32 requeues it at 33. An unknown or
     * empty group does nothing.
     */
    public void applyAction(int actionType, String groupName, String taskName) {
        List<AbstractTask<?>> tasks = this.groupTasks.get(groupName);
        if (tasks != null) {
            if (!tasks.isEmpty()) {
                if (actionType != 0) {
                    if (actionType != 1) {
                        if (actionType == 2) {
                            for (AbstractTask<?> abstractTask : tasks) {
                                if (taskName == null || taskName.equals(abstractTask.getTaskName())) {
                                    // The cancel runs later as its own handler message, through
                                    // cancelAndSchedule.
                                    this.owner.postCancel(abstractTask);
                                }
                            }
                        }
                    } else {
                        for (AbstractTask<?> abstractTask2 : tasks) {
                            if (taskName == null || taskName.equals(abstractTask2.getTaskName())) {
                                requeueWithPriority(abstractTask2, abstractTask2.priority - 1);
                            }
                        }
                    }
                } else {
                    for (AbstractTask<?> abstractTask3 : tasks) {
                        if (taskName == null || taskName.equals(abstractTask3.getTaskName())) {
                            int i = abstractTask3.priority;
                            if (i != PrioritizedTask.PRIORITY_MAX) {
                                requeueWithPriority(abstractTask3, i + 1);
                            }
                        }
                    }
                }
            }
        }
    }

    public List<AbstractTask<?>> getOrCreateGroup(String str) {
        List<AbstractTask<?>> list = this.groupTasks.get(str);
        if (list == null) {
            // CopyOnWriteArrayList lets loops over a group proceed while tasks are added or
            // removed, without ConcurrentModificationException.
            list = new CopyOnWriteArrayList();
            this.groupTasks.put(str, list);
        }
        return list;
    }

    /**
     * Picks the group at a random index in the map's iteration order and returns it if non-empty.
     * Otherwise it returns the first non-empty group, or null when the map or every list is empty.
     * With three groups, random 0 and the first list empty: index 0 sets list but not list2, index
     * 1 (non-empty) sets list2 and breaks, and list2 is returned.
     */
    public List<AbstractTask<?>> pickGroup() {
        Collection<List<AbstractTask<?>>> values = this.groupTasks.values();
        if (values.isEmpty()) {
            return null;
        }
        List<AbstractTask<?>> list = null;
        List<AbstractTask<?>> list2 = null;
        int random = (int) (Math.random() * ((double) values.size()));
        int index = 0;
        for (List<AbstractTask<?>> list3 : values) {
            if (list2 == null && list3.size() > 0) {
                list2 = list3;
                if (list != null) {
                    break;
                }
            }
            if (random == index) {
                list = list3;
                if (list2 != null) {
                    break;
                }
            }
            index++;
        }
        if (list != null && !list.isEmpty()) {
            return list;
        }
        return list2;
    }

    /**
     * Matches by equals, so a hit is any task of the same class with the same task and group
     * names.
     */
    public AbstractTask findEqualTask(AbstractTask<?> abstractTask) {
        List<AbstractTask<?>> tasks = this.groupTasks.get(abstractTask.getGroupName());
        if (tasks != null && !tasks.isEmpty()) {
            for (AbstractTask<?> task : tasks) {
                if (task.equals(abstractTask)) {
                    return task;
                }
            }
        }
        return null;
    }

    public void removeFromGroup(AbstractTask<?> abstractTask) {
        List<AbstractTask<?>> tasks = this.groupTasks.get(abstractTask.getGroupName());
        if (tasks != null && !tasks.isEmpty()) {
            tasks.remove(abstractTask);
            if (tasks.isEmpty()) {
                this.groupTasks.remove(abstractTask.getGroupName());
            }
        }
    }
}
