/*
 * Classifies a stored task against a freshly loaded task list, matching tasks by sourceTaskId. A
 * task whose end time falls before today is OBSOLETE, or OBSOLETE_WITH_REPLACEMENT when the list
 * has a same-source task that starts later than now and does not end before today. Otherwise, it
 * is OK only when the first same-source task in the list has both targets and actions, and
 * EMPTY_TARGET_ACTION_LIST when it does not.
 */
package com.norvolin.haccp2.utils;

import com.norvolin.haccp2.data.entities.Task;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public final class TaskStateParser {
   public static final TaskStateParser INSTANCE = new TaskStateParser();

   private TaskStateParser() {
   }

   public static TaskStateParser.TaskValidationState checkValidationState(Task currentTask, List<Task> newTasks) {
      Intrinsics.checkNotNullParameter(currentTask, "currentTask");
      Intrinsics.checkNotNullParameter(newTasks, "newTasks");
      LogTool.dlog("taskState_ checking " + currentTask.getId() + " with list size " + newTasks.size());
      // Parse failures of the end time are not caught and reach the caller.
      DateTime endDateTime = DateTime.parse(currentTask.getEndTime());
      Intrinsics.checkNotNullExpressionValue(endDateTime, "endDateTime");
      if (TimeHelper.isOlderThanToday(endDateTime)) {
         // Example: a task that ended yesterday, with a same-source task starting and ending
         // tomorrow, gives OBSOLETE_WITH_REPLACEMENT.
         return hasReplacementTask(currentTask, newTasks) ? TaskValidationState.OBSOLETE_WITH_REPLACEMENT : TaskValidationState.OBSOLETE;
      } else {
         return !taskHasTargetsAndActions(currentTask, newTasks) ? TaskValidationState.EMPTY_TARGET_ACTION_LIST : TaskValidationState.OK;
      }
   }

   private static boolean hasReplacementTask(Task currentTask, List<Task> newTasks) {
      Integer taskId = currentTask.getSourceTaskId();
      Iterator<Task> iterator = newTasks.iterator();

      Task task;
      while(true) {
         if (iterator.hasNext()) {
            Task it = iterator.next();
            // areEqual is null-safe, so a null source id matches other null ids.
            if (!Intrinsics.areEqual(it.getSourceTaskId(), taskId)) {
               continue;
            }

            DateTime startDateTime = DateTime.parse(it.getStartTime());
            Intrinsics.checkNotNullExpressionValue(startDateTime, "DateTime.parse(t.startTime)");
            // isAfterNow is strict: a task starting now or earlier cannot be a replacement.
            if (!startDateTime.isAfterNow()) {
               continue;
            }

            DateTime endDateTime = DateTime.parse(it.getEndTime());
            Intrinsics.checkNotNullExpressionValue(endDateTime, "DateTime.parse(t.endTime)");
            if (!TimeHelper.isOlderThanToday(endDateTime)) {
               task = it;
               break;
            }
         } else {
            task = null;
            break;
         }
      }

      LogTool.dlog("taskState_ replacementTask for:" + (task != null ? task.getSourceTaskId() : null));
      return task != null;
   }

   /**
    * Only the first same-source task is checked; later ones are ignored, and no match counts as
    * missing targets and actions.
    */
   private static boolean taskHasTargetsAndActions(Task currentTask, List<Task> newTasks) {
      Integer taskId = currentTask.getSourceTaskId();
      Iterator<Task> iterator = newTasks.iterator();

      Task match;
      while(true) {
         if (iterator.hasNext()) {
            Task it = iterator.next();
            if (!Intrinsics.areEqual(it.getSourceTaskId(), taskId)) {
               continue;
            }

            match = it;
            break;
         }

         match = null;
         break;
      }

      return match != null && !match.getTargets().isEmpty() && !match.getActions().isEmpty();
   }

   public static enum TaskValidationState {
      OK,
      OBSOLETE,
      OBSOLETE_WITH_REPLACEMENT,
      EMPTY_TARGET_ACTION_LIST,
      DIFFERENT_TARGET_ACTION_LIST;
   }
}
