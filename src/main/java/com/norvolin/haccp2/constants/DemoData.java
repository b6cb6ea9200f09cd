/*
 * Builds fixed sample tasks, each with targets and actions, and holds them in static fields. The
 * static block fills three tasks when the class loads. Each task calls the builder methods
 * separately, so no two tasks share a target or action list. The Companion exposes the tasks
 * through getters and setters. Its buildTasks method returns a new list made of the first two
 * tasks as currently held.
 */
package com.norvolin.haccp2.constants;

import android.annotation.SuppressLint;

import com.norvolin.haccp2.data.entities.Action;
import com.norvolin.haccp2.data.entities.ActionType;
import com.norvolin.haccp2.data.entities.Comment;
import com.norvolin.haccp2.data.entities.Target;
import com.norvolin.haccp2.data.entities.Task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DemoData {
  public static final Companion Companion = new Companion(null);


  /**
   * Each task starts from the constructor's defaults, then the static block below sets its id,
   * name, code, times, targets and actions.
   */
  private static Task task = new Task(0, null, 3, null);
  private static Task task2 = new Task(0, null, 3, null);
  private static Task task3 = new Task(0, null, 3, null);

  static{
    task.setId(1);
    task.setName("Taikinan l\u00e4mp\u00f6tilanmittaus valmistuksessa");
    task.setCode("200000460");
    task.setStartTime("2018-09-03T06:00:00Z");
    task.setEndTime("2018-09-03T18:00:00Z");
    task.setTargets(Companion.buildTargetList());
    task.setActions(Companion.buildActionList());

    task2.setId(2);
    task2.setName("Task #2");
    task2.setCode("200000461");
    task2.setStartTime("2018-09-03T16:00:00Z");
    task2.setEndTime("2018-09-03T17:00:00Z");
    task2.setTargets(Companion.buildTargetList());
    task2.setActions(Companion.buildActionList());

    task3.setId(3);
    task3.setName("Task #3");
    task3.setStartTime("2018-09-03T10:00:00Z");
    task3.setEndTime("2018-09-03T12:00:00Z");
    task3.setCode("200000462");
    task3.setTargets(Companion.buildTargetList());
    task3.setActions(Companion.buildActionList());
  }

  public static final class Companion {
    @SuppressLint({"unused"})
    private final List<Action> buildActionList() {
      List<Action> actions = new ArrayList<>();
      Action numberAction = new Action(3, "Numeerinen sy\u00f6te", 10.0d, 20.0, "kg", "Anna numero",
                               ActionType.NUMBER);
      Action checkAction = new Action(6, "Koostumuksen tarkistus", null, null, null, "Koostumuksen tarkistus",
                               ActionType.ACKNOWLEDGEMENT);
      Action temperatureAction = new Action(7, "Product temperature5", 18.5d, 22.5, "\u2103", "Measure temperature", ActionType.PROBE_TEMPERATURE);
      numberAction.setCommentable(true);
      numberAction.setRedoable(true);
      checkAction.setRedoable(true);
      Comment comment = new Comment();
      Comment comment1 = new Comment();
      Comment comment2 = new Comment();
      comment.setId(1L);
      comment.setName("Broke, Do something");
      comment1.setId(2L);
      comment1.setName("Broke, Do something else");
      comment2.setId(3L);
      comment2.setName("TRIPLE CHEESE SANDWICH 185g Testia testia testia Testia testia testia Testia testia testia Testia testia testia pilalla");
      comment2.setName("TRIPLE CHEESE SANDWICH 185g Testia testia testia Testia testia testia Testia testia testia Testia testia testia pilalla");
      // The default comment list holds only the first two comments, with ids 1 and 2.
      List<Comment> comments = new ArrayList<>();
      comments.add(comment);
      comments.add(comment1);
      numberAction.setDefaultComments(comments);
      checkAction.setCommentable(true);
      checkAction.setPhotographable(true);
      temperatureAction.setPhotographable(true);
      actions.add(numberAction);
      actions.add(checkAction);
      return actions;
    }

    /**
     * Returns a fresh list of two targets on each call, so editing one task's targets does not
     * change another task's.
     */
    private final List<Target> buildTargetList() {
      List<Target> targets = new ArrayList<>();
      Target target = new Target(1, "TRIPLE CHEESE SANDWICH 185g Testia testia testia Testia testia testia Testia testia testia Testia testia testia ", "993013", "4742476009618");
      Target target1 = new Target(2, "METW-JUUST S\u00c4MPYL\u00c4 160g", "903406", "4742476005368");
      targets.add(target);
      targets.add(target1);
      return targets;
    }

    private final List<Target> buildTargetList2() {

      List<Target> targets = new ArrayList<>();
      Target target6 = new Target(26, "Target #6", "123", "200000447");
      Target target7 = new Target(27, "Target #7", "223", "200000448");
      Target target8 = new Target(28, "Target #8", "323", "200000449");
      Target target9 = new Target(29, "Target #9", "423", "200000450");
      targets.add(target6);
      targets.add(target7);
      targets.add(target8);
      targets.add(target9);
      return targets;
    }

    private Companion() {
    }

    /**
     * The outer class uses this constructor to create its single Companion; the marker argument is
     * ignored.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Reads the current task and task2, so replacements made through setTask or setTask2 appear
     * here. task3 is not included.
     */
    public final List<Task> buildTasks() {
      List<Task> tasks = new ArrayList<>();
      tasks.add(getTask());
      tasks.add(getTask2());
      return tasks;
    }

    public final Task getTask() {
      return DemoData.task;
    }

    public final Task getTask2() {
      return DemoData.task2;
    }

    public final Task getTask3() {
      return DemoData.task3;
    }

    public final void setTask(Task task) {
      // The setters throw on null, so the getters never return null.
      Intrinsics.checkNotNullParameter(task, "<set-?>");
      DemoData.task = task;
    }

    public final void setTask2(Task task) {
      Intrinsics.checkNotNullParameter(task, "<set-?>");
      DemoData.task2 = task;
    }

    public final void setTask3(Task task) {
      Intrinsics.checkNotNullParameter(task, "<set-?>");
      DemoData.task3 = task;
    }
  }
}
