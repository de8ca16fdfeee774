/*
 * Answers a task request with three independent fields: the task list, a single task and the
 * user's profile. Each is a plain reference that may stay null, on top of the general response
 * fields.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.List;

/**
 * 任务列表
 *
 */
public class GuessFruitTaskResponseProto extends GeneralResponseProto {

    private List<Task> tasks;
    /**
     * Kept apart from tasks, so a reply can fill the list, this one task, or both. toString prints
     * each of them, nulls included.
     */
    private Task task;
    /**
     * Same UserProfile type the online-reward reply carries.
     */
    private UserProfile userProfile;

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String toString() {
        return "GuessFruitTaskResponseProto{" +
                "tasks=" + tasks +
                ", task=" + task +
                ", userProfile=" + userProfile +
                "} " + super.toString();
    }
}
