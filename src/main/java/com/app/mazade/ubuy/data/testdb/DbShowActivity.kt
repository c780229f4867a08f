/*
 * A debug screen that lists the tables of two databases, the one opened through DatabaseHelper and
 * the one behind NotificationDatabase's open helper, each in its own spinner, and draws the chosen
 * table as a grid of TextViews in one shared tableLayout. Each drawn row gets edit and delete
 * buttons whose dialogs identify the row by its first column and that column's string value, write
 * through the matching database, then redraw the same table. Clear buttons delete every row of the
 * selected table after confirmation, and a third button fills the grid with the entries of the
 * "appPref" SharedPreferences file instead. Every render starts by removing all views from
 * tableLayout, so whichever source was drawn last owns the grid.
 */
package com.app.mazade.ubuy.data.testdb

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.database.DatabaseHelper
import com.telsavio.R
import com.telsavio.databinding.ActivityDbShowBinding
import com.telsavio.db.NotificationDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no data of its own beyond the Room table-name list; every grid is rebuilt from a fresh
 * query each time a table is chosen or changed.
 */
class DbShowActivity : AppCompatActivity() {
    lateinit var binding: ActivityDbShowBinding
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var roomDb: NotificationDatabase
    /**
     * Spinner positions index straight into this list, so index 0 is always the placeholder and
     * real table names start at index 1; it is filled on the IO dispatcher before the Room
     * spinner's adapter is built.
     */
    private val roomTables = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false // false for white icons

        binding = ActivityDbShowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both database handles must exist before the two setup calls below, since those calls
        // query them at once.
        dbHelper = DatabaseHelper(this)
        roomDb = NotificationDatabase.getDatabase(this)

        // The SQLite spinner is filled synchronously here, while the Room spinner is filled only
        // after loadRoomTables finishes its background query, so it stays empty for a moment.
        setupSqliteTableSpinner()
        loadRoomTables()

        binding.btnClearTableSqlite.setOnClickListener {
            val tableName = binding.sqliteSpinner.selectedItem?.toString()
            // Position 0 holds the placeholder text, which is non-empty, so the position check is
            // what stops a clear from running against "--Sqlite Table--".
            if (!tableName.isNullOrEmpty() && binding.sqliteSpinner.selectedItemPosition > 0) {
                confirmClearSQLiteTable(tableName)
            } else {
                Toast.makeText(this, "No table selected", Toast.LENGTH_SHORT).show()
            }
        }
        binding.btnClearTableRoom.setOnClickListener {
            val tableName = binding.roomSpinner.selectedItem?.toString()
            if (!tableName.isNullOrEmpty() && binding.roomSpinner.selectedItemPosition > 0) {
                confirmClearRoomTable(tableName)
            } else {
                Toast.makeText(this, "No table selected", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnShowSP.setOnClickListener {
            // Reads the preferences file by this fixed name; the grid it draws has Key, Value and
            // Copy columns instead of database columns.
            showSharedPreferences("appPref")
        }

    }

    /**
     * Queries sqlite_master on the IO dispatcher, rebuilds roomTables as placeholder plus table
     * names, then switches to Main to attach the adapter that reads this list.
     */
    private fun loadRoomTables() {
        lifecycleScope.launch(Dispatchers.IO) {
            roomTables.clear()

            // Get all user tables except room metadata
            val db = roomDb.openHelper.writableDatabase
            // In LIKE, '_' matches any single character, so these patterns skip every name that
            // starts with "android" or "room" and has at least one more character after it.
            val cursor = db.query("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android_%' AND name NOT LIKE 'room_%'")

            // Keeping the placeholder first makes the pos > 0 checks in the listener and the clear
            // button line up with real table names.
            roomTables.add("--Room Table--") // default item
            while (cursor.moveToNext()) {
                roomTables.add(cursor.getString(0))
            }
            cursor.close()

            // The adapter is created only after the list is complete, because view work must run
            // on the main thread.
            withContext(Dispatchers.Main) {
                setupRoomSpinner()
            }
        }
    }

    private fun setupRoomSpinner() {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, roomTables)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.roomSpinner.adapter = adapter

        binding.roomSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                // Skips the placeholder, including the selection the spinner reports once its
                // adapter is first set, so no query runs for position 0.
                if (pos > 0) {
                    val table = roomTables[pos]
                    lifecycleScope.launch {
                        displayRoomTableData(table)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Clears the grid, reads every row of the table, then builds a header of column names plus an
     * Action column and one row per record; the header is drawn even when the table has no rows.
     * The query runs on the caller's dispatcher, and only view work is switched to Main.
     */
    private suspend fun displayRoomTableData(tableName: String) {
        withContext(Dispatchers.Main) {
            binding.tableLayout.removeAllViews()
        }

        val db = roomDb.openHelper.writableDatabase
        // The table name comes from the list built in loadRoomTables and is placed directly into
        // the SQL text.
        val cursor = db.query("SELECT * FROM $tableName")
        val columns = cursor.columnNames.toList()

        withContext(Dispatchers.Main) {
            // Header Row
            val header = TableRow(this@DbShowActivity).apply {
                setBackgroundColor(Color.parseColor("#FFDDDDDD"))
            }
            for (col in columns) {
                val tv = TextView(this@DbShowActivity).apply {
                    text = col
                    setTypeface(null, Typeface.BOLD)
                    gravity = Gravity.CENTER
                    setPadding(16, 8, 16, 8)
                    setBackgroundResource(R.drawable.cell_border)
                }
                header.addView(tv)
            }
            // This extra header cell matches the action cell appended to every data row, which
            // keeps the columns aligned.
            val actionTv = TextView(this@DbShowActivity).apply {
                text = "Action"
                setTypeface(null, Typeface.BOLD)
                gravity = Gravity.CENTER
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.cell_border)
            }
            header.addView(actionTv)
            binding.tableLayout.addView(header)

            var rowIndex = 0
            while (cursor.moveToNext()) {
                val row = TableRow(this@DbShowActivity).apply {
                    // Even rows are white and odd rows grey, so row 0 is white, row 1 grey, row 2
                    // white.
                    setBackgroundColor(if (rowIndex % 2 == 0) Color.WHITE else Color.parseColor("#FFF0F0F0"))
                }

                val rowValues = mutableListOf<String>()
                for (col in columns) {
                    // Every column is read through getString, so numbers arrive as their text form
                    // and a NULL cell becomes "", which is also what the edit dialog later
                    // receives.
                    val value = cursor.getString(cursor.getColumnIndexOrThrow(col)) ?: ""
                    rowValues.add(value)

                    val tv = TextView(this@DbShowActivity).apply {
                        text = value
                        gravity = Gravity.CENTER
                        setPadding(16, 8, 16, 8)
                        setBackgroundResource(R.drawable.cell_border)
                    }
                    row.addView(tv)
                }

                // The first column serves as the row key for both edit and delete; for columns
                // [id, title] and a row ["7", "Hi"] the key is id and its value "7".
                val rowId = columns[0]
                val rowIdValue = rowValues[0]

                val actionLayout = LinearLayout(this@DbShowActivity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                }

                val editBtn = Button(this@DbShowActivity).apply {
                    text = "✏️"
                    textSize = 12f
                    setOnClickListener {
                        // drop(1) removes the key from both lists, so the dialog shows only the
                        // other columns and their values stay paired by index.
                        showRoomEditDialog(tableName, rowId, rowIdValue, columns.drop(1), rowValues.drop(1))
                    }
                }

                val deleteBtn = Button(this@DbShowActivity).apply {
                    text = "\uD83D\uDDD1\uFE0F"
                    textSize = 12f
                    setOnClickListener {
                        showRoomDeleteDialog(tableName, rowId, rowIdValue)
                    }
                }

                actionLayout.addView(editBtn)
                actionLayout.addView(deleteBtn)
                row.addView(actionLayout)

                binding.tableLayout.addView(row)
                rowIndex++
            }

            // The cursor is closed inside the Main block because the rows are read there while the
            // views are built.
            cursor.close()
        }
    }

    /**
     * Runs synchronously on the calling thread; it lists user tables but leaves out names matching
     * the android pattern and sqlite_sequence.
     */
    private fun setupSqliteTableSpinner() {
        val db = dbHelper.readableDatabase
        val cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android_%' AND name != 'sqlite_sequence'", null)

        val tables = mutableListOf<String>()
        tables.add("--Sqlite Table--") // default text item

        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0))
        }
        cursor.close()

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, tables)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.sqliteSpinner.adapter = adapter

        binding.sqliteSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                if (pos > 0) {  // Only show table data if not the default item
                    val selectedTable = tables[pos]
                    // Draws the grid straight away on the main thread, with no coroutine involved.
                    renderSQLiteTable(selectedTable)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Uses a do-while after moveToFirst, so for a table with zero rows nothing is added at all,
     * not even the header, and the grid is left blank after removeAllViews.
     */
    private fun renderSQLiteTable(tableName: String) {
        binding.tableLayout.removeAllViews()

        val db = dbHelper.readableDatabase
        val cursor = db.rawQuery("SELECT * FROM $tableName", null)

        if (cursor.moveToFirst()) {
            val columnNames = cursor.columnNames

            val headerRow = TableRow(this).apply {
                setBackgroundColor(Color.parseColor("#FFDDDDDD"))
            }

            for (col in columnNames) {
                val tv = TextView(this).apply {
                    text = col
                    setTypeface(null, Typeface.BOLD)
                    setPadding(16, 8, 16, 8)
                    setTextColor(Color.BLACK)
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.cell_border)
                }
                headerRow.addView(tv)
            }

            val actionTv = TextView(this).apply {
                text = "Action"
                setTypeface(null, Typeface.BOLD)
                gravity = Gravity.CENTER
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.cell_border)
            }
            headerRow.addView(actionTv)

            binding.tableLayout.addView(headerRow)

            var rowCount = 0
            do {
                val row = TableRow(this).apply {
                    setBackgroundColor(if (rowCount % 2 == 0) Color.WHITE else Color.parseColor("#FFF0F0F0"))
                }

                val rowValues = mutableListOf<String>()

                for (col in columnNames) {
                    val index = cursor.getColumnIndexOrThrow(col)
                    val value = cursor.getString(index) ?: ""
                    rowValues.add(value)

                    val tv = TextView(this).apply {
                        text = value
                        setPadding(16, 8, 16, 8)
                        setTextColor(Color.BLACK)
                        gravity = Gravity.CENTER
                        setBackgroundResource(R.drawable.cell_border)
                    }
                    row.addView(tv)
                }

                // Same first-column keying as the Room grid: the first column name and its text
                // value decide which row the edit and delete actions touch.
                val rowId = columnNames[0]
                val rowIdValue = rowValues[0]

                val actionLayout = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                }

                val editBtn = Button(this).apply {
                    text = "✏️"  // Use proper emoji as text
                    textSize = 12f
                    setOnClickListener {
                        // The key column is dropped, so it cannot be edited and keeps pointing at
                        // the original row.
                        showSQLiteEditDialog(tableName, rowId, rowIdValue, columnNames.drop(1), rowValues.drop(1))
                    }
                }

                val deleteBtn = Button(this).apply {
                    text = "\uD83D\uDDD1\uFE0F"
                    textSize = 12f
                    setOnClickListener {
                        showSQLiteDeleteDialog(tableName, rowId, rowIdValue)
                    }
                }

                actionLayout.addView(editBtn)
                actionLayout.addView(deleteBtn)
                row.addView(actionLayout)

                binding.tableLayout.addView(row)
                rowCount++

            } while (cursor.moveToNext())
        }

        // Closed outside the if, so an empty result's cursor is released as well.
        cursor.close()
    }

    /**
     * Replaces whatever grid is showing with one row per stored preference; getAll supplies the
     * key and value of each entry.
     */
    private fun showSharedPreferences(prefName: String) {
        val sharedPref = getSharedPreferences(prefName, MODE_PRIVATE)
        val allEntries = sharedPref.all

        binding.tableLayout.removeAllViews()

        // Header Row
        val header = TableRow(this).apply {
            setBackgroundColor(Color.parseColor("#FFDDDDDD"))
        }

        listOf("Key", "Value", "Copy").forEach { title ->
            val tv = TextView(this).apply {
                text = title
                setTypeface(null, Typeface.BOLD)
                gravity = Gravity.CENTER
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.cell_border)
            }
            header.addView(tv)
        }

        binding.tableLayout.addView(header)

        var rowIndex = 0
        for ((key, value) in allEntries) {
            val row = TableRow(this).apply {
                setBackgroundColor(if (rowIndex % 2 == 0) Color.WHITE else Color.parseColor("#FFF0F0F0"))
            }

            val keyView = TextView(this).apply {
                text = key
                gravity = Gravity.CENTER
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.cell_border)
            }

            val valueView = TextView(this).apply {
                // A null value shows as an empty cell; other values use their toString form.
                text = value?.toString() ?: ""
                gravity = Gravity.START
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.cell_border)
            }

            val copyBtn = Button(this).apply {
                text = "Copy"
                setPadding(16, 8, 16, 8)
                setOnClickListener {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    // The clipboard text joins key and value, so key "token" with value 42 copies
                    // "token : 42".
                    val clip = android.content.ClipData.newPlainText("Copied Text", "$key : $value")
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this@DbShowActivity, "Copied!", Toast.LENGTH_SHORT).show()
                }
            }

            row.addView(keyView)
            row.addView(valueView)
            row.addView(copyBtn)
            binding.tableLayout.addView(row)
            rowIndex++
        }
    }



    /**
     * Builds one label and EditText per non-key column, prefilled with the current text, and on
     * Update writes every field back as a string for the row whose key column equals rowIdValue.
     */
    private fun showSQLiteEditDialog(
        table: String,
        rowId: String,
        rowIdValue: String,
        columns: List<String>,
        values: List<String>
    ) {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(20, 20, 20, 20)
        }

        // Keyed by column name, so the update writes each edited field to the column it was shown
        // under.
        val inputMap = mutableMapOf<String, EditText>()

        columns.forEachIndexed { index, columnName ->
            val label = TextView(this).apply {
                text = columnName
                textSize = 16f
                setPadding(0, 10, 0, 0)
            }

            val input = EditText(this).apply {
                setText(values[index])
                setPadding(0, 8, 0, 8)
            }

            layout.addView(label)
            layout.addView(input)
            inputMap[columnName] = input
        }

        val scrollView = ScrollView(this).apply { addView(layout) }

        AlertDialog.Builder(this)
            .setTitle("Edit Row")
            .setView(scrollView)
            .setPositiveButton("Update") { _, _ ->
                val contentValues = ContentValues().apply {
                    // All fields are written as strings, including ones that were empty because
                    // the cell was NULL.
                    for ((column, input) in inputMap) {
                        put(column, input.text.toString())
                    }
                }
                val db = dbHelper.writableDatabase
                // For rowId "id" and rowIdValue "7" this becomes UPDATE table SET ... WHERE id =
                // '7'; if several rows share that first-column value, all of them are updated.
                db.update(table, contentValues, "$rowId = ?", arrayOf(rowIdValue))
                // Redraws the same table so the grid shows the stored result rather than the typed
                // text.
                lifecycleScope.launch { renderSQLiteTable(table) }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }


    /**
     * Deletes every row whose first column equals the clicked row's value, then redraws that
     * table.
     */
    private fun showSQLiteDeleteDialog(table: String, rowId: String, rowIdValue: String) {
        AlertDialog.Builder(this)
            .setTitle("Delete Row?")
            .setMessage("Are you sure you want to delete this row?")
            .setPositiveButton("Delete") { _, _ ->
                val db = dbHelper.writableDatabase
                db.delete(table, "$rowId = ?", arrayOf(rowIdValue))
                lifecycleScope.launch { renderSQLiteTable(table) }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Same layout and flow as the SQLite edit dialog, but the update goes through the Room open
     * helper and the grid is refreshed with displayRoomTableData.
     */
    private fun showRoomEditDialog(
        table: String,
        rowId: String,
        rowIdValue: String,
        columns: List<String>,
        values: List<String>
    ) {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(20, 20, 20, 20)
        }

        val inputMap = mutableMapOf<String, EditText>()

        columns.forEachIndexed { index, columnName ->
            val label = TextView(this).apply { text = columnName }
            val input = EditText(this).apply { setText(values[index]) }
            layout.addView(label)
            layout.addView(input)
            inputMap[columnName] = input
        }

        val scrollView = ScrollView(this).apply { addView(layout) }

        AlertDialog.Builder(this).setTitle("Edit Row")
            .setView(scrollView)
            .setPositiveButton("Update") { _, _ ->
                val contentValues = ContentValues().apply {
                    for ((column, input) in inputMap) {
                        put(column, input.text.toString())
                    }
                }
                val db = roomDb.openHelper.writableDatabase
                // The support database's update takes a conflict algorithm; CONFLICT_REPLACE tells
                // SQLite to replace a conflicting row instead of failing the update.
                db.update(table, SQLiteDatabase.CONFLICT_REPLACE, contentValues, "$rowId = ?", arrayOf(rowIdValue))
                lifecycleScope.launch { displayRoomTableData(table) }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Deletes through the Room open helper by the first-column key, then redraws the Room grid.
     */
    private fun showRoomDeleteDialog(table: String, rowId: String, rowIdValue: String) {
        AlertDialog.Builder(this).setTitle("Delete Row?")
            .setMessage("Are you sure you want to delete this row?")
            .setPositiveButton("Delete") { _, _ ->
                val db = roomDb.openHelper.writableDatabase
                db.delete(table, "$rowId = ?", arrayOf(rowIdValue))
                lifecycleScope.launch { displayRoomTableData(table) }
            }
            .setNegativeButton("Cancel", null).show()
    }

    /**
     * Asks for confirmation, then deletes every row of the selected SQLite table and redraws it,
     * which leaves the grid blank because an empty SQLite table draws nothing.
     */
    private fun confirmClearSQLiteTable(tableName: String) {
        AlertDialog.Builder(this)
            .setTitle("Clear Table")
            .setMessage("Delete all rows in $tableName?")
            .setPositiveButton("Clear") { _, _ ->
                val db = dbHelper.writableDatabase
                // The table name comes from the spinner list and is placed directly into the SQL
                // text.
                db.execSQL("DELETE FROM $tableName")
                lifecycleScope.launch {
                    renderSQLiteTable(tableName)
                }
                // Shown right after the redraw is launched, without waiting for it to finish.
                Toast.makeText(this, "Table cleared!", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }


    /**
     * Same as the SQLite clear, but runs against the Room database; the redraw still shows the
     * header row because displayRoomTableData always draws one.
     */
    private fun confirmClearRoomTable(tableName: String) {
        AlertDialog.Builder(this)
            .setTitle("Clear Table")
            .setMessage("Are you sure you want to delete all rows in $tableName?")
            .setPositiveButton("Clear") { _, _ ->
                val db = roomDb.openHelper.writableDatabase
                db.execSQL("DELETE FROM $tableName")
                lifecycleScope.launch {
                    displayRoomTableData(tableName)
                }
                Toast.makeText(this, "Table cleared!", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }


}
