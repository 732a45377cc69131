package com.welvavik.pressure.scences.edit_add_note.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.callback.OnItemListener
import com.welvavik.pressure.database.SharePrefDB
import com.welvavik.pressure.extension.showNotice

class EditAddNoteActivity : AppCompatActivity(), OnItemListener {

    private val mListNotes = ArrayList<String>()
    private lateinit var mEditNoteAdapter: EditNoteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_add_note)
        initData()
        initView()
        handleEvents()
    }

    private fun initData() {
        mListNotes.addAll(SharePrefDB.getInstance(this).getValueSetString(SharePrefDB.KEY_CHIP_NOTES).toList())
    }

    private fun initView() {
        mEditNoteAdapter = EditNoteAdapter(this, mListNotes, this)
        findViewById<RecyclerView>(R.id.rvNotes).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvNotes).adapter = mEditNoteAdapter
        showEmptyView()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btnAddNote).setOnClickListener {
            addNote()
        }

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            SharePrefDB.getInstance(this).setValueSetString(SharePrefDB.KEY_CHIP_NOTES, LinkedHashSet(mListNotes))
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun addNote() {
        val edtNote = findViewById<EditText>(R.id.edtNote)
        val note = edtNote.text.toString().trim()
        if (note.isEmpty()) {
            showNotice(getString(R.string.txt_please_enter_content))
            return
        }
        mListNotes.add(note)
        mEditNoteAdapter.notifyItemInserted(mListNotes.size - 1)
        edtNote.setText("")
        showEmptyView()
    }

    override fun onItemClick(position: Int) {
        mListNotes.removeAt(position)
        mEditNoteAdapter.notifyItemRemoved(position)
        showEmptyView()
    }

    private fun showEmptyView() {
        findViewById<TextView>(R.id.txtEmptyNotes).visibility =
            if (mListNotes.isEmpty()) View.VISIBLE else View.GONE
    }
}
