/*
 * Keeps one Profiler per name that records a run of nested tasks, writes an indented start/end
 * trace with times measured from the run's start, and on end logs that trace and a tab-separated
 * table sorted by start time through Log.w. Each public call forwards to the Profiler for its
 * name. logSequencerStart must come first, since only it creates the Profiler and sets the base
 * timestamp and nesting level. Task calls for a name with no Profiler do nothing. Every call first
 * checks enabled, whose getter returns false, so as written each call returns at once.
 */
package app.sequencer.profiler

import android.util.Log
import androidx.annotation.VisibleForTesting
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object SequenceProfiler {
    private const val TAG = "SequenceProfiler"
    private const val PREFIX = "| "
    private const val BEGIN_PREFIX = "+--"
    private const val END_PREFIX = "\\--"
    private const val NEW_LINE = "\n"
    private const val TAB = "\t"
    private const val DEFAULT = "default"

    /**
     * Profilers are created on the first start for a name and never removed, so a later start
     * under the same name reuses and resets the same instance.
     */
    private val profilers: MutableMap<String, Profiler> = mutableMapOf()

    @VisibleForTesting
    var profilerEnabled : Boolean = false
    val enabled : Boolean
        get() = false

    // API methods
    @JvmStatic
    @JvmOverloads
    fun logSequencerStart(profilerName: String = DEFAULT) {
        if (!enabled) return
        // Creates the Profiler only when the name is new; repeated starts keep the instance and
        // restart its trace.
        if (!profilers.containsKey(profilerName)) profilers[profilerName] = Profiler()
        profilers[profilerName]?.logSequencerStart()
    }

    @JvmStatic
    @JvmOverloads
    fun logTaskStart(task: String, profilerName: String = DEFAULT) {
        if (!enabled) return
        // The ?. makes this a no-op when logSequencerStart was never called for this name, so the
        // task is dropped without output.
        profilers[profilerName]?.logTaskStart(task)
    }

    @JvmStatic
    @JvmOverloads
    fun logTaskEnd(task: String, profilerName: String = DEFAULT) {
        if (!enabled) return
        profilers[profilerName]?.logTaskEnd(task)
    }

    @JvmStatic
    @JvmOverloads
    fun logTaskError(task: String, profilerName: String = DEFAULT) {
        if (!enabled) return
        profilers[profilerName]?.logTaskError(task)
    }

    @JvmStatic
    @JvmOverloads
    fun logSequencerEnd(profilerName: String = DEFAULT) {
        if (!enabled) return
        profilers[profilerName]?.logSequencerEnd()
    }

    private class Profiler {
        private var startTimestamp: Long = 0
        /**
         * Nesting depth for the next task start; each start records it for the task and adds one,
         * and each end or error takes one away.
         */
        private var currentLevel = 0
        private var stringBuilder = StringBuilder()
        /**
         * Keyed by task name, so starting the same name again before it ends overwrites its start
         * time and level.
         */
        private var taskTime: MutableMap<String, Long> = HashMap()
        private var taskLevel: MutableMap<String, Int> = HashMap()
        /**
         * Finished tasks collected for the table, filled by both logTaskEnd and logTaskError.
         */
        private var tasksTable: MutableList<TableEntry> = mutableListOf()
        private fun appendEndLine(builder: StringBuilder): StringBuilder {
            builder.append(NEW_LINE)
            return builder
        }

        @Synchronized
        private fun appendPrefixes(builder: StringBuilder, layer: Int): StringBuilder {
            for(i in 0 until layer) {
                builder.append(PREFIX)
            }
            return builder
        }

        private fun appendTab(builder: StringBuilder): StringBuilder {
            builder.append(TAB)
            return builder
        }

        private fun appendTaskStart(builder: StringBuilder, taskName: String, startTime: Long) : StringBuilder{
            builder.append(BEGIN_PREFIX).append(taskName).append(" started. Timestamp: ").append(startTime).append("ms")
            return appendEndLine(builder)
        }

        /**
         * runTime here is the end clock reading, so the printed run time is end minus start; e.g.
         * 1500 and 1200 print "Run time: 300ms".
         */
        private fun appendTaskEnd(builder: StringBuilder, taskName: String, runTime: Long, startTime: Long): StringBuilder {

            // Only the first 7 characters of the task name are printed
            builder.append(END_PREFIX).append(taskName.take(7)).append("... ended. Run time: ").append(runTime - startTime).append("ms")
            return appendEndLine(builder)
        }

        @Synchronized
        fun logSequencerStart() {
            if (enabled) {
                startTimestamp = System.currentTimeMillis()
                // Level 1 gives top-level tasks one "| " prefix; e.g. task A started here prints
                // "| +--A", and a task B started inside it prints "| | +--B".
                currentLevel = 1
                stringBuilder = StringBuilder()
                appendEndLine(stringBuilder).append("== Sequencer started ==")
                appendEndLine(stringBuilder)
            }
        }

        @Synchronized
        fun logTaskStart(task: String) {
            if (enabled) {
                taskLevel[task] = currentLevel
                val startTime = System.currentTimeMillis()
                taskTime[task] = startTime
                appendPrefixes(stringBuilder, currentLevel)
                // The trace timestamp is relative: a task started 250 ms after logSequencerStart
                // prints "Timestamp: 250ms".
                appendTaskStart(stringBuilder, task, startTime - startTimestamp)
                currentLevel++
            }
        }

        @Synchronized
        fun logTaskEnd(task: String) {
            if (enabled) {
                // Uses the level saved at start rather than currentLevel, so the end line lines up
                // with its start even if other tasks ended in between; a task that was never
                // started gets no prefix and a start time of 0.
                appendPrefixes(stringBuilder, taskLevel[task] ?: 0)
                val startTime = taskTime[task] ?: 0L
                val endTime = System.currentTimeMillis()
                appendTaskEnd(stringBuilder, task, endTime, startTime)
                tasksTable.add(TableEntry(task, startTime, endTime, startTimestamp))
                currentLevel--
            }
        }

        @Synchronized
        fun logTaskError(task: String) {
            if (enabled) {
                // Records an error exactly as an end, with the same line text and table row.
                appendPrefixes(stringBuilder, taskLevel[task] ?: 0)
                val startTime = taskTime[task] ?: 0L
                val endTime = System.currentTimeMillis()
                appendTaskEnd(stringBuilder, task, endTime, startTime)
                tasksTable.add(TableEntry(task, startTime, endTime, startTimestamp))
                currentLevel--
            }
        }

        @Synchronized
        fun logSequencerEnd() {
            if (enabled) {
                Log.w(
                    TAG,
                    """
    Sequencer profiling information. Legend:
    Timestamp - time mark from the sequencer start moment (0ms) showing when specific task has started.
    Run time - total run time of a specific task.
    Tasks can run in parallel - then extra | delimiter is added in front
    """.trimIndent()
                )
                val totalTime = System.currentTimeMillis() - startTimestamp
                stringBuilder.append("Total sequencer run time: ").append(totalTime.toString() + "ms")
                appendEndLine(stringBuilder).append("== Sequencer finished ==")
                appendEndLine(stringBuilder)
                Log.w(TAG, stringBuilder.toString())
                // Sorts ascending by start offset; sortWith is stable, so tasks with equal starts
                // keep the order in which they ended.
                tasksTable.sortWith(StartTimeComparator)
                val tableStringBuilder = StringBuilder()
                tableStringBuilder.append("Sequencer table view. Copy to Excel for better view")
                appendEndLine(tableStringBuilder).append("\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193 Hold Alt (Option on Mac) to select and copy below part without preceding whitespaces \u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193")
                appendEndLine(tableStringBuilder).append("Task Name").append(TAB).append("Start time").append(TAB).append("End Time")
                    .append(TAB).append("Duration")
                appendEndLine(tableStringBuilder)
                for (entry in tasksTable) {
                    tableStringBuilder.append(entry)
                    appendEndLine(tableStringBuilder)
                }
                // The two trailing tabs fill the End Time and Duration columns, so the row has
                // four cells like the header.
                tableStringBuilder.append("Total time").append(TAB).append(totalTime).append(TAB).append(TAB)
                appendEndLine(tableStringBuilder)
                    .append("\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191 Copy everything above \u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191")
                Log.w(TAG, tableStringBuilder.toString())
                // Clears per-run data; the trace buffer and level stay as they are until the next
                // logSequencerStart resets them.
                taskLevel.clear()
                taskTime.clear()
                tasksTable.clear()
            }
        }

        private class TableEntry internal constructor(val taskName: String, taskStartTime: Long, taskEndTime: Long, sequencerStartTime: Long) {
            /**
             * All three values are relative: with sequencer start 1000 and a task from 1200 to
             * 1500, startTime is 200, endTime 500 and duration 300, printed as tab-separated
             * cells.
             */
            val startTime: Long = taskStartTime - sequencerStartTime
            val endTime: Long = taskEndTime - sequencerStartTime
            val duration: Long = taskEndTime - taskStartTime

            override fun toString(): String {
                return taskName + TAB + startTime + TAB + endTime + TAB + duration
            }

        }

        private object StartTimeComparator : Comparator<TableEntry> {
            override fun compare(a: TableEntry, b: TableEntry): Int {
                val val1 = a.startTime
                val val2 = b.startTime
                // Returns -1, 0 or 1 directly, since the Long difference would not fit the Int
                // result; e.g. startTime 200 against 500 gives -1.
                return if (val1 < val2) -1 else if (val1 == val2) 0 else 1
            }
        }
    }

}
