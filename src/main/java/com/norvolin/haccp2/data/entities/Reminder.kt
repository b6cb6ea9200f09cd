package com.norvolin.haccp2.data.entities

/**
 * When to remind about a task. type 1 reminds while the task is undone, type 2 until it is
 * finished; time is the due time of the reminder.
 */
class Reminder(var type: Int = 0, var time: String? = null)
