package com.welvavik.pressure.extension

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.util.Date

private const val FILE_PROVIDER_AUTHORITY = "com.welvavik.pressure.provider"

fun Context.showNotice(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun getDateFormat(context: Context, time: Long): String {
    return DateFormat.format("MMM dd, yyyy", Date(time)).toString()
}

fun getTimeFormat(context: Context, time: Long): String {
    return DateFormat.format("HH:mm", Date(time)).toString()
}

fun shareCsvFile(context: Context, filePath: String) {
    val uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, File(filePath))
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/csv"
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, null))
}
